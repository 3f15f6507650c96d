package app.common;

import android.content.Context;

import java.io.File;

/**
 * The app's folders on the phone's storage, each made on first use and given with a trailing
 * separator.
 */
public class StorageDirs {

    /** Where downloads go: the app's external "download" folder, else its private files. */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("download");
        return folder(dir == null ? new File(context.getFilesDir(), "download") : dir);
    }

    /** Where the speech plugin's libraries are looked for: it is unpacked where it was downloaded. */
    public static String getPluginDir(Context context) {
        return getDownloadDir(context);
    }

    /** Where the usage records wait for upload (record_result.txt), in the app's private files. */
    public static String getRecordDir(Context context) {
        return folder(new File(context.getFilesDir(), "record"));
    }

    /** Where the crash log waits for upload (fatal_result.txt). */
    public static String getFatalDir(Context context) {
        return folder(new File(context.getFilesDir(), "fatal"));
    }

    /** Where the third result file, ydy_result.txt, is kept; the crash reporter removes it with the others. */
    public static String getYdyDir(Context context) {
        return folder(new File(context.getFilesDir(), "ydy"));
    }

    /** Where the bottom tabs' icons from the backend are kept. */
    public static String getIconDir(Context context) {
        return folder(new File(context.getFilesDir(), "icon"));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
