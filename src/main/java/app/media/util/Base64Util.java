package app.media.util;

import android.util.Base64;

/**
 * Base64 of the texts the pages send (standard alphabet, padding, line breaks allowed).
 */
public class Base64Util {

    /** Throws IllegalArgumentException on text that is not Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Base64 of data on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
