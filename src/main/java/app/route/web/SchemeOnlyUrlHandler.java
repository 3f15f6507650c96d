/*
 * Claims each url whose scheme equals the configured one, without calling any interceptor; with no
 * scheme set, TextUtils.equals also matches urls that have no scheme.
 */
package app.route.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class SchemeOnlyUrlHandler extends SchemeUrlHandler {

    @Override
    public boolean shouldOverride(WebView view, Uri uri) {
        return TextUtils.equals(scheme, uri.getScheme());
    }
}
