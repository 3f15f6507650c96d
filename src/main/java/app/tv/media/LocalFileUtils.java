/*
 * Starts one MediaStore query per load, for audio, images or video, each on a new thread and
 * sorted by display name. The type constant passed along tells the listener which kind of list it
 * got and makes the task skip the duration column for images.
 */
package app.tv.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the latest query result. Each load replaces the listener and starts a new
 * list.
 */
public class LocalFileUtils {

    public static final String TAG="LocalFileUtils";
    /**
     * Replaced by every runQuery. A running task fills the list that was current when it was
     * created, so this field may show a newer list that is still filling.
     */
    public List<LocalFileEntity> entities = new ArrayList<>();
    public static LocalFileUtils instance;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Creates the shared instance lazily. The inner check stops two racing callers from both
     * creating one.
     */
    public static LocalFileUtils getInstance() {
        if (instance == null) {
            synchronized (LocalFileUtils.class) {
                if (instance == null) {
                    instance = new LocalFileUtils();
                }
            }
        }
        return instance;
    }
    
    public void loadAudio(Context context, LocalFileListener callbackListener) {
        // Must be set before runQuery because the task copies the listener in its constructor.
        listener = callbackListener;

        String[] projection = {
                "_id", "_display_name", "_data"
                , "_size", "mime_type", "duration"};
        // The fourth argument is the sort order, here the display name.
        runQuery(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_display_name", TYPE_MUSIC);
    }

    public void loadImages(Context context, LocalFileListener callbackListener) {
        listener = callbackListener;

        // No duration column, which matches the task skipping index 5 for TYPE_IMAGE.
        String[] projection = {
                "_id", "_display_name", "_data"
                , "_size", "mime_type"};
        runQuery(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_display_name", TYPE_IMAGE);
    }

    public void loadVideos(Context context, LocalFileListener callbackListener) {
        listener = callbackListener;
        String[] projection = {
                "_id", "_display_name", "_data"
                , "_size", "mime_type", "duration"};
        runQuery(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_display_name", TYPE_VIDEO);
    }

    private void runQuery(Context context, Uri uri, String[] projection, String id, int mediaType) {
        // A list of its own, so a load does not mix with or empty the list of an earlier one.
        entities = new ArrayList<>();
        // One unpooled thread per load, so loads can overlap, each calling back with its own list.
        new Thread(new LocalFileQueryTask(this, context, uri, projection, id, mediaType)).start();
    }

    public interface LocalFileListener {
        void onFilesLoaded(List<LocalFileEntity> entities, int mediaType);
    }

    /**
     * The most recently registered listener, overwritten by each load method.
     */
    public LocalFileListener listener;
}
