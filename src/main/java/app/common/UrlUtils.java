package app.common;

import android.net.Uri;

/**
 * Builds the addresses of the backend's pages.
 */
public class UrlUtils {

    /** Adds this phone's device id to a page address, which the page passes on to its requests. */
    public static String wrapUrl(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("deviceId", DeviceConfig.getDeviceId()).build().toString();
    }

    /**
     * Trims url and puts the backend's address (AppUrls.baseUrl) before a path that starts with
     * '/'; a full address is kept as it is, null stays null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("/")) {
            return AppUrls.baseUrl + url;
        }
        return url;
    }
}
