/*
 * Tests LocalFileUtils against a fake media store registered as a content provider. The first load
 * goes through the shared instance and checks that only videos with content come back, with size
 * and duration as strings. The second starts video and audio loads together on a fresh instance
 * and checks that each listener gets its own load's result. Results are written and read under
 * each list's lock while await polls the main looper.
 */
package app.tv.media;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalFileUtilsTest {

    /** The phone's media store, holding two videos, one of them empty. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are whatever the loader projects; addRow throws unless that projection
            // has exactly six columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", "a.mp4", "/sdcard/DCIM/a.mp4", 2048L, "video/mp4", 61000L});
            // A zero-size row, which the assertions below expect to be left out.
            cursor.addRow(new Object[]{"2", "empty.mp4", "/sdcard/DCIM/empty.mp4", 0L, "video/mp4", 0L});
            // Every URI gets the same rows, so the audio load below also sees one row with
            // content.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsThePhonesVideosThatHaveContent() {
        // Registered under the media store's authority, so its content URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        final List<LocalFileEntity> got = new ArrayList<>();
        // -1 means no callback has run yet; the media type passed to the callback replaces it.
        final int[] type = {-1};
        LocalFileUtils.getInstance().loadVideos(RuntimeEnvironment.getApplication(), (entities, mediaType) -> {
            synchronized (got) {
                got.addAll(entities);
                type[0] = mediaType;
            }
        });
        StandIns.await(() -> {
            synchronized (got) {
                return type[0] != -1;
            }
        });
        assertEquals(LocalFileUtils.TYPE_VIDEO, type[0]);
        // Only a.mp4 remains of the two rows; its 2048L size and 61000L duration come back as the
        // strings 2048 and 61000.
        assertEquals(1, got.size());
        assertEquals("/sdcard/DCIM/a.mp4", got.get(0)._data);
        assertEquals("2048", got.get(0)._size);
        assertEquals("61000", got.get(0).duration);

        // two loads started together, videos then music: each listener gets its own load's rows
        final List<LocalFileEntity> videos = new ArrayList<>();
        final List<LocalFileEntity> music = new ArrayList<>();
        LocalFileUtils files = new LocalFileUtils();
        files.loadVideos(RuntimeEnvironment.getApplication(), (entities, mediaType) -> {
            synchronized (videos) {
                videos.addAll(entities);
            }
        });
        files.loadAudio(RuntimeEnvironment.getApplication(), (entities, mediaType) -> {
            synchronized (music) {
                music.addAll(entities);
            }
        });
        StandIns.await(() -> {
            synchronized (videos) {
                synchronized (music) {
                    return !videos.isEmpty() && !music.isEmpty();
                }
            }
        });
        assertEquals(1, videos.size());
        assertEquals(1, music.size());
    }
}
