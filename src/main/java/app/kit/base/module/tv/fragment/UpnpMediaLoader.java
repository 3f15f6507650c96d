package app.kit.base.module.tv.fragment;

import android.content.Context;

import app.tv.media.LocalFileUtils;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the phone's media of one kind through LocalFileUtils (on the caller's background thread)
 * and turns it into the casting tabs' list: one group holding every file, as IconifiedText items
 * the player can send to the TV.
 */
public class UpnpMediaLoader {

    public static ArrayList<UpnpRecyclerBean> load(Context context, int mediaType, String groupName) {
        final List<LocalFileEntity> found = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        LocalFileUtils.LocalFileListener listener = new LocalFileUtils.LocalFileListener() {
            @Override
            public void onFilesLoaded(List<LocalFileEntity> entities, int type) {
                found.addAll(entities);
                done.countDown();
            }
        };
        // A loader of its own: the shared one keeps a single listener and list, which the other
        // tabs, loading at the same time, would take over.
        LocalFileUtils files = new LocalFileUtils();
        if (mediaType == LocalFileUtils.TYPE_IMAGE) {
            files.loadImages(context, listener);
        } else if (mediaType == LocalFileUtils.TYPE_MUSIC) {
            files.loadAudio(context, listener);
        } else {
            files.loadVideos(context, listener);
        }
        try {
            // The query ends without calling the listener when the store gives no cursor.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        UpnpRecyclerBean bean = new UpnpRecyclerBean();
        bean.folderName = groupName;
        for (LocalFileEntity entity : found) {
            IconifiedText item = new IconifiedText();
            item.text = entity._display_name;
            item.path = entity._data;
            item.info = new File(entity._data).getParentFile() == null ? ""
                    : new File(entity._data).getParentFile().getName();
            if (mediaType == LocalFileUtils.TYPE_IMAGE) {
                item.mimeType = UpnpPlayer.MIME_IMAGE;
            } else {
                item.mimeType = mediaType == LocalFileUtils.TYPE_MUSIC ? UpnpPlayer.MIME_AUDIO : UpnpPlayer.MIME_VIDEO;
                item.duration = toSeconds(entity.duration);
            }
            bean.pathList.add(item);
        }
        ArrayList<UpnpRecyclerBean> groups = new ArrayList<>();
        if (bean.pathList.size() > 0) {
            groups.add(bean);
        }
        return groups;
    }

    private static int toSeconds(String millis) {
        try {
            return (int) (Long.parseLong(millis) / 1000);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
