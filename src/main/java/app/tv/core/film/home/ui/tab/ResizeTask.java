/*
 * Turns the height the page reports into device pixels and applies it to the tab's web view
 * through its layout params.
 */
package app.tv.core.film.home.ui.tab;

import android.view.ViewGroup;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The page's "resize": the tab's web view takes the page's height (in CSS pixels).
 */
public class ResizeTask implements Runnable {

    private final HomeTabFragment fragment;
    private final float height;

    public ResizeTask(HomeTabFragment fragment, float height) {
        this.fragment = fragment;
        this.height = height;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = HomeTabFragment.getWebComponent(fragment).getWebView().getLayoutParams();
        // CSS pixels times the display density give device pixels, truncated: 300 at density 2.75
        // becomes 825.
        params.height = (int) (height * fragment.getResources().getDisplayMetrics().density);
        // Setting the params again makes the view lay itself out with the new height.
        HomeTabFragment.getWebComponent(fragment).getWebView().setLayoutParams(params);
    }
}
