/*
 * Claims, without opening anything, urls that start with either of two custom app schemes or with
 * "intent" or "Intent", and returns false for every other url.
 */
package app.route.web;

import android.net.Uri;
import android.webkit.WebView;

import app.view.jsbridge.UrlInterceptor;

public class CustomSchemeUrlHandler implements UrlInterceptor {

    @Override
    public boolean shouldOverride(WebView view, Uri uri) {

        String url = uri.toString();

        if (url.startsWith("hntvmobile://")) {
            return true;
        }

        if (url.startsWith("imgotv://")) {
            return true;
        }

        // The prefix test is case-sensitive, so only these two spellings match.
        if (uri.toString().startsWith("intent") || uri.toString().startsWith("Intent")) {
            return true;
        }
        return false;
    }
}
