/*
 * On each finger-down, decides whether the touch falls in any banner's vertical span and tells the
 * host; the flag is cleared when the gesture ends or is cancelled.
 */
package app.tv.core.film.home.ui.tab;

import android.view.MotionEvent;
import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.FilmTabModuleActivity;
import com.braderio.m9ikandian.module.film.component.fragment.FilmHomePageFragment;
import com.braderio.m9ikandian.module.film.entity.WebBannerPoint;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * Touches on the tab page: while a finger is on a banner (the places the page reported), the tab's
 * host leaves the swipe to the banner.
 */
public class WebViewTouchListener implements View.OnTouchListener {

    private final HomeTabFragment fragment;

    public WebViewTouchListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Only the first finger down is tested; moves keep whatever was decided then.
        if (action == MotionEvent.ACTION_DOWN) {
            boolean onBanner = false;
            for (Object o : HomeTabFragment.getBannerPoints(fragment)) {
                WebBannerPoint p = (WebBannerPoint) o;
                // Only y is tested, against inclusive bounds; with banners at 0..200 and 500..700,
                // a touch at 600 sets the flag.
                onBanner |= event.getY() >= p.y1 && event.getY() <= p.y2;
            }
            setBannerTouched(onBanner);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBannerTouched(false);
        }
        // Returning false leaves the event to the web view, so the page still scrolls and takes
        // clicks.
        return false;
    }

    private void setBannerTouched(boolean touched) {
        // The parent fragment is preferred; the activity is told only when the parent is not a
        // FilmHomePageFragment, and other hosts are told nothing.
        if (fragment.getParentFragment() instanceof FilmHomePageFragment) {
            ((FilmHomePageFragment) fragment.getParentFragment()).setBannerTouched(touched);
        } else if (fragment.getActivity() instanceof FilmTabModuleActivity) {
            ((FilmTabModuleActivity) fragment.getActivity()).setBannerTouched(touched);
        }
    }
}
