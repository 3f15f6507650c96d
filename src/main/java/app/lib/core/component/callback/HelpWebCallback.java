package app.lib.core.component.callback;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.component.activity.TvBrandConnHelpActivity;

/**
 * The brand help page's callback: once the page has loaded, the screen takes the page's title.
 */
public class HelpWebCallback implements WebComponent.WebViewCallback {

    private final TvBrandConnHelpActivity activity;

    public HelpWebCallback(TvBrandConnHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        String title = WebComponent.of(activity).getWebView().getTitle();
        if (title != null) {
            TvBrandConnHelpActivity.setPageTitle(activity, title);
        }
    }
}
