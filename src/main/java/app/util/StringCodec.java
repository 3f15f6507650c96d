package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The page's encoding of the JSON it hands the app (videoInfo): the page URL-encodes the JSON as
 * UTF-8 (encodeURIComponent) and sends that Base64-encoded (btoa); the app undoes the Base64 with
 * Base64Util and the URL-encoding with decode. encode is the page's half.
 */
public class StringCodec {

    /** Throws IllegalArgumentException on a malformed %-escape. */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
