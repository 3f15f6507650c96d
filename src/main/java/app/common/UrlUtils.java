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

    /**
     * A backend page's address as a screen opens it: normalized, with this phone's device id and,
     * when withToken is set and a login token is known, that token. null or "" stay as they are.
     */
    public static String buildUrl(String url, boolean withToken) {
        url = normalize(url);
        if (url == null || url.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(wrapUrl(url)).buildUpon();
        if (withToken && AppConfig.loginToken != null && !AppConfig.loginToken.isEmpty()) {
            builder.appendQueryParameter("token", AppConfig.loginToken);
        }
        return builder.build().toString();
    }

    /** The address again as a screen reloads it: its token parameter set to the current login token. */
    public static String refresh(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"token".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (AppConfig.loginToken != null && !AppConfig.loginToken.isEmpty()) {
            builder.appendQueryParameter("token", AppConfig.loginToken);
        }
        return builder.build().toString();
    }

    /** A pushed page address made safe to pass on: characters a URL may not hold (spaces, Chinese) percent-encoded, its parts kept. */
    public static String encodeUrl(String url) {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~");
    }

    /** buildUrl with the login token. */
    public static String buildUrl(String url) {
        return buildUrl(url, true);
    }
}
