/*
 * Reads each MediaStore row into a LocalFileEntity, skipping zero-size rows, and hands the whole
 * list to the listener once the cursor is exhausted.
 */
package app.tv.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import java.util.List;

/**
 * Runs one MediaStore query on its own thread, appends the rows to the entity list its load
 * started with, and calls that load's listener on that same thread.
 */
public class LocalFileQueryTask implements Runnable{
    public final LocalFileUtils fileUtils;
    public final Context context;
    public final Uri uri;
    public final String[] projection;
    public final String sortOrder;
    public final int mediaType;
    public final List<LocalFileEntity> entities;
    public final LocalFileUtils.LocalFileListener listener;

    public LocalFileQueryTask(LocalFileUtils fileUtils, Context context, Uri uri, String[] projection, String sortOrder, int mediaType) {
        this.fileUtils = fileUtils;
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.sortOrder = sortOrder;
        this.mediaType = mediaType;
        // Captured at construction, so a later load that replaces these fields on LocalFileUtils
        // does not redirect this task's rows or callback.
        this.entities = fileUtils.entities;
        this.listener = fileUtils.listener;
    }

    @Override
    public void run() {

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        // A null cursor returns without calling the listener, so the caller gets no callback for
        // this load.
        if (cursor == null) {
            return;
        }

        // 列顺序与 projection 一致: _id, _display_name, _data, _size, mime_type, duration
        while (cursor.moveToNext()) {

            // Column 3 is _size. Zero-size rows are left out of the list.
            if (cursor.getLong(3) == 0) {
                continue;
            }

            LocalFileEntity childFileEntity = new LocalFileEntity();

            childFileEntity._id = cursor.getString(0);
            childFileEntity._display_name = cursor.getString(1);
            childFileEntity._data = cursor.getString(2);
            childFileEntity._size = cursor.getString(3);
            childFileEntity.mime_type = cursor.getString(4);

            // Image queries project only five columns, so reading index 5 there would be out of
            // range.
            if (mediaType != 2){
                childFileEntity.duration = cursor.getString(5);
            }

            entities.add(childFileEntity);
        }
        cursor.close();

        Log.d(LocalFileUtils.TAG, mediaType + "--- " + entities.size());
        listener.onFilesLoaded(entities, mediaType);
    }
}
