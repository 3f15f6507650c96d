package app.tv.client.module.film.ui.search;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * Starts a voice search from the search page: asks for the microphone (and storage, where the
 * recognizer keeps its files); the screen's permission answer starts the recording.
 */
public class SpeechStartRunnable implements Runnable {

    private final SearchActivity activity;

    public SpeechStartRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.PERMISSION_REQUEST_CODE);
    }
}
