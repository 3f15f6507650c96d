/*
 * Gives empty page-loading hooks that subclasses can extend, overriding only the events they need.
 */
package app.route;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewCallback {

    public void onPageStarted(WebView view, String url) {

    }

    public void onProgressChanged(WebView view, int newProgress) {

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public void onPageFinished(WebView view, String url) {

    }

    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * Null means no substitute response; for WebViewClient's hook of the same name, WebView then
     * loads the url itself.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
