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
}
