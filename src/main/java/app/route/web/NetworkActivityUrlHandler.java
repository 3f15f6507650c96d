/*
 * Narrows ActivityUrlHandler to video detail links. Non-network urls return false and other
 * network urls return true. Only a url containing VIDEO_DETAILS_URL goes on to the parent's
 * routing.
 */
package app.route.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.route.WebUrls;

public class NetworkActivityUrlHandler extends ActivityUrlHandler {

    public NetworkActivityUrlHandler(Context context) {
        super(context);
    }

    @Override
    public boolean shouldOverride(WebView view, Uri uri) {
        if (!URLUtil.isNetworkUrl(uri.toString())){
            return false;
        }

        // Only video detail pages are routed; every other network url is swallowed
        if (uri.toString().contains(WebUrls.VIDEO_DETAILS_URL)){
           // The test is containment, not equality, so a trailing query still matches. The parent
           // then returns false unless a route for this url's path was added to this instance.
           return super.shouldOverride(view, uri);
        } else {
            return true;
        }
    }
}
