/*
 * Keeps the fragment's scroll offset and banner positions in step with the page's scrolling, so
 * that the refresh and touch checks that read them stay correct.
 */
package app.tv.core.film.home.ui.tab;

import app.view.jsbridge.ScrollWebView;

import com.braderio.m9ikandian.module.film.entity.WebBannerPoint;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * Follows the page's scrolling: keeps the tab's scroll offset and moves the banners' places with it.
 */
public class ScrollChangedListener implements ScrollWebView.OnScrollChangedListener {

    private final HomeTabFragment fragment;

    public ScrollChangedListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int dx, int dy) {
        // The offset is the sum of every dy; ScrollCallback allows a refresh only while it is at
        // most zero.
        HomeTabFragment.setScrollOffset(fragment, HomeTabFragment.getScrollOffset(fragment) + dy);
        for (Object o : HomeTabFragment.getBannerPoints(fragment)) {
            WebBannerPoint p = (WebBannerPoint) o;
            // Banner y values are view coordinates: scrolling down by 40 moves a banner at
            // 200..400 to 160..360, which is where WebViewTouchListener tests touches.
            p.y1 -= dy;
            p.y2 -= dy;
        }
    }
}
