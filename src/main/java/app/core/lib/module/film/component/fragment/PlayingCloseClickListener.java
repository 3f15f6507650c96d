package app.core.lib.module.film.component.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.braderio.m9ikandian.module.film.component.fragment.PlayingFragment;

/**
 * The "now playing" strip's close button: in its pager the strip goes to the empty first page
 * (where the host hides the pager); shown alone, the strip hides.
 */
public class PlayingCloseClickListener implements View.OnClickListener {

    private final PlayingFragment fragment;

    public PlayingCloseClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View strip = fragment.getView();
        if (strip != null && strip.getParent() instanceof ViewPager) {
            ((ViewPager) strip.getParent()).setCurrentItem(0);
        } else if (strip != null) {
            strip.setVisibility(View.GONE);
        }
    }
}
