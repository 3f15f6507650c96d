package app.tv.core.film.home.ui.tab;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The tab page's loading: its progress drives the tab's progress bar, which goes once the page is in.
 */
public class WebViewCallback implements WebComponent.WebViewCallback {

    private final HomeTabFragment fragment;

    public WebViewCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(String url) {
        fragment.finishProgress();
    }

    @Override
    public void onProgressChanged(int newProgress) {
        fragment.updateProgress(newProgress);
    }
}
