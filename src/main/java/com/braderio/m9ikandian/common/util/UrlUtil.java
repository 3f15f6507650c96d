package com.braderio.m9ikandian.common.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import app.common.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The older screens' page addresses (the backend's address before a path, this phone's device id,
 * the login token as userToken), the picture a user picks for a head photo, and the app's
 * permission settings.
 */
public class UrlUtil {

    private static final String TAG = "UrlUtil";
    private static final String TOKEN = "userToken";

    /** A page's address as a screen first opens it: the backend's address before a path, and this phone's device id. null is "". */
    public static String formatUrl(String url) {
        url = UrlUtils.normalize(url);
        if (url == null || url.isEmpty()) {
            return "";
        }
        return Uri.parse(url).getQueryParameter("deviceId") != null ? url : UrlUtils.wrapUrl(url);
    }

    /** formatUrl with the login token. */
    public static String buildUrl(String url) {
        url = formatUrl(url);
        return url.isEmpty() ? url : getTokenUrl(url);
    }

    /** The address with its userToken set to the current login token ("" when nobody is logged in). */
    public static String getTokenUrl(String url) {
        url = getNoTokenUrl(url);
        return url + (url.contains("?") ? "&" : "?") + TOKEN + "="
                + Uri.encode(UserUtil.getUserToken(app.common.AppContext.mContext));
    }

    /** The address without its userToken, as the page is cached for offline use. */
    public static String getNoTokenUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || uri.getQueryParameter(TOKEN) == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!TOKEN.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }

    public static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /** The file a picked picture's uri stands for, null when it can't be told. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "getPathFromUri " + uri + ": " + e);
        }
        return null;
    }

    /**
     * The picture at path made at most width x height and turned by degrees, saved as a JPEG in
     * the app's cache; its path, or path itself when it can't be read.
     */
    public static String compressImage(Context context, String path, int width, int height, int degrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File out = new File(context.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "compressImage " + path + ": " + e);
            return path;
        }
    }

    /** The system screen of this app's settings, where its permissions are switched on. */
    public static Intent getPermissionSettingIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
