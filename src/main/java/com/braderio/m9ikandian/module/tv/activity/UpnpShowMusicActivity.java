/*
 * Shows the title and progress of an item cast from a list passed in the intent, and drives the
 * shared UpnpPlayer singleton while casting. init reads the list, start index and native flag. In
 * native mode it only shows a not-connected state and hides the controls. Otherwise it becomes the
 * player's listener, and each callback posts to runOnUiThread before touching views. onDestroy
 * clears the listener only if it is still this activity, so a screen that registered later keeps
 * its place.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.client.app.module.tv.R;

import java.util.ArrayList;

/**
 * The playing screen the casting lists open: names the item being played and, while the TV plays
 * it ("native" false), follows the player's progress and pauses, resumes, skips or stops it.
 */
public class UpnpShowMusicActivity extends BaseActivity implements UpnpPlayer.UpnpPlayerListener {

    /** Cleared by the lists before each launch. */
    public static boolean isRestored = false;
    /** Set when opened from a saved list rather than a tab. */
    public static boolean startFromList = false;
    /**
     * Static, so it keeps the last launch's "native" extra even after this screen closes.
     */
    public static boolean nativeFlag = false;

    /**
     * Items passed in the intent; never null after init, since a missing extra becomes an empty
     * list.
     */
    public ArrayList<IconifiedText> list;
    public int currentPosition;
    /**
     * Local play/pause state: false at start and flipped on each tap, never read back from the
     * player.
     */
    public boolean paused;

    public TextView titleView;
    public TextView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upnp_show_music;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init(Bundle savedInstanceState) {
        list = (ArrayList<IconifiedText>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Defaults to the first item when the extra is absent.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        nativeFlag = getIntent().getBooleanExtra("native", false);
        titleView = findViewById(R.id.tv_show_music_title);
        stateView = findViewById(R.id.tv_show_music_state);
        final Button playPause = findViewById(R.id.btn_show_music_play);
        // Shows the starting item's title in both modes, before the native check returns.
        onIndexChanged(currentPosition);
        if (nativeFlag) {
            stateView.setText(R.string.upnp_show_not_connected);
            findViewById(R.id.ll_show_music_controls).setVisibility(View.GONE);
            return;
        }
        stateView.setText(R.string.upnp_show_casting);
        UpnpPlayer.getInstance().setListener(this);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends resume or pause based on the local flag, then flips the flag and relabels
                // the button to show the next action.
                if (paused) {
                    UpnpPlayer.getInstance().resume();
                } else {
                    UpnpPlayer.getInstance().pause();
                }
                paused = !paused;
                playPause.setText(paused ? R.string.upnp_show_resume : R.string.upnp_show_pause);
            }
        });
        findViewById(R.id.btn_show_music_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player replays its current item unless it is moved on first.
                UpnpPlayer player = UpnpPlayer.getInstance();
                ArrayList<IconifiedText> items = player.getPlaylist();
                if (items != null && !items.isEmpty()) {
                    // Wraps to the start: with 5 items and currentIndex 4, index becomes 0.
                    int index = (player.currentIndex + 1) % items.size();
                    player.setCurrentItem(items.get(index), index);
                    player.requestNext();
                    onIndexChanged(index);
                }
                // next() is called whether or not the playlist had items.
                player.next();
            }
        });
        findViewById(R.id.btn_show_music_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is reset before the screen closes.
                UpnpPlayer.getInstance().reset();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only if it is still this activity; a listener set by another screen
        // is left alone.
        if (UpnpPlayer.getInstance().listener == this) {
            UpnpPlayer.getInstance().setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onIndexChanged(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentPosition = index;
                // The bounds check skips indexes outside this activity's list, leaving the title
                // unchanged.
                if (index >= 0 && index < list.size()) {
                    titleView.setText(list.get(index).getText());
                }
            }
        });
    }

    @Override
    public void onProgress(final int leng, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The two values are passed straight into the progress string in the order they
                // arrive.
                stateView.setText(getString(R.string.upnp_show_progress, leng, duration));
            }
        });
    }

    @Override
    public void onMusicTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }
}
