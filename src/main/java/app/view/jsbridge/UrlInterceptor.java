package app.view.jsbridge;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Asked about each link a page opens, before the WebView loads it: true when this interceptor
 * took the link (opened a screen, called a page function, or dropped it), false to leave it to the
 * next interceptor or the page.
 */
public interface UrlInterceptor {

    boolean shouldOverride(WebView view, Uri uri);
}
