package app.lib.core.component.callback;

import android.view.View;

import com.braderio.m9ikandian.component.activity.TvBrandConnHelpActivity;

/**
 * The brand help page's search button: back to the main screen, which searches for the TV.
 */
public class HelpClickListener implements View.OnClickListener {

    private final TvBrandConnHelpActivity activity;

    public HelpClickListener(TvBrandConnHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TvBrandConnHelpActivity.openMainWithSearch(activity);
    }
}
