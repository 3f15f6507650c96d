package app.common;

import android.net.Uri;

/**
 * Reads the query parameters of a page address.
 */
public class UrlParams {

    /** The decoded value of the parameter name in url, null when url has none. */
    public static String getQueryParam(String url, String name) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(name);
    }
}
