package com.braderio.m9ikandian.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file for a picked picture whose Uri names no file (a document or other provider's content):
 * the content copied into the cache folder. null when it cannot be read.
 */
public class UriPathUtil {

    public static String getPath(Context context, Uri uri) {
        File copy = new File(context.getCacheDir(), "pick_" + Integer.toHexString(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
