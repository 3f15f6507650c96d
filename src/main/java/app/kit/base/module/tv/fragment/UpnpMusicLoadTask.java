/*
 * doInBackground queries the audio store sorted by display name and skips rows that have no path
 * or a zero size. It groups the songs by parent folder name, keeping the order each folder was
 * first seen. onPostExecute runs on the main thread: it refills the fragment's static
 * recyclerBeanList in place, creates the adapter on the first run or refreshes it after that, and
 * shows the empty text when nothing was found. The adapter holds recyclerBeanList by reference, so
 * refilling rather than replacing that list keeps the two in step.
 */
package app.kit.base.module.tv.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import app.kit.base.module.tv.adapter.UpnpMusicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the phone's songs from the media store, one group per folder, and shows them in the
 * music tab (or its empty text when there are none).
 */
public class UpnpMusicLoadTask extends AsyncTask<Void, Void, ArrayList<UpnpRecyclerBean>> {

    public final UpnpMusicFragment fragment;
    public final Context context;

    public UpnpMusicLoadTask(UpnpMusicFragment fragment) {
        this.fragment = fragment;
        // Uses the application context, so a query that is still running does not hold on to the
        // fragment's context.
        this.context = fragment.mContext.getApplicationContext();
    }

    @Override
    protected ArrayList<UpnpRecyclerBean> doInBackground(Void... voids) {
        LinkedHashMap<String, UpnpRecyclerBean> groups = new LinkedHashMap<>();
        // The loop reads columns by index (0 to 4), so reordering this array changes what each
        // field receives.
        String[] projection = {"_display_name", "_data", "_size", "duration", "_id"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "_display_name");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path == null || cursor.getLong(2) == 0) {
                        continue;
                    }
                    IconifiedText item = new IconifiedText();
                    item.text = cursor.getString(0);
                    item.path = path;
                    item.fileName = path;
                    item.size = cursor.getLong(2);
                    item.rowId = cursor.getLong(4);
                    item.mimeType = UpnpPlayer.MIME_AUDIO;
                    // Milliseconds become whole seconds, truncated: 185999 ms gives 185 s.
                    item.duration = (int) (cursor.getLong(3) / 1000);
                    // For example, 185 s shows as "03:05"; minutes are not capped, so a two-hour
                    // song shows "120:00".
                    item.info = String.format("%02d:%02d", item.duration / 60, item.duration % 60);
                    File parent = new File(path).getParentFile();
                    // Groups are keyed by folder name alone, so same-named folders in different
                    // places share one group, and a path with no parent goes under "/".
                    String folder = parent == null ? "/" : parent.getName();
                    UpnpRecyclerBean bean = groups.get(folder);
                    if (bean == null) {
                        bean = new UpnpRecyclerBean();
                        bean.folderName = folder;
                        groups.put(folder, bean);
                    }
                    bean.pathList.add(item);
                }
            } finally {
                // The cursor is closed in finally, so it is released even if reading a row throws.
                cursor.close();
            }
        }
        return new ArrayList<>(groups.values());
    }

    @Override
    protected void onPostExecute(ArrayList<UpnpRecyclerBean> beans) {
        // If the fragment was detached while loading, the result is dropped and the shared list is
        // left as it was.
        if (!fragment.isAdded()) {
            return;
        }
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same list and refresh rebuilds its rows from it.
        UpnpMusicFragment.recyclerBeanList.clear();
        UpnpMusicFragment.recyclerBeanList.addAll(beans);
        UpnpMusicAdapter adapter = UpnpMusicFragment.getAdapter(fragment);
        if (adapter == null) {
            adapter = UpnpMusicFragment.setAdapter(fragment,
                    new UpnpMusicAdapter(fragment.mContext, UpnpMusicFragment.recyclerBeanList));
            UpnpMusicFragment.getRecyclerView(fragment).setAdapter(adapter);
        } else {
            adapter.refresh();
        }
        UpnpMusicFragment.getEmptyView(fragment).setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
