/*
 * Plays a video's short clips one after another, with the clip list shown beside the player. init
 * reads the "id" and "videoId" extras, builds the views and asks RequestTask for the clips of
 * videoId. onDataLoaded receives the list, picks the entry whose id equals "id", fills the adapter
 * and calls playAt. playAt starts a PlayAtTask on a new thread. fetchPlayUrl loads the clip page
 * with Jsoup, takes the video source and hands it to SetUrlTask on the UI thread. After that,
 * onPlayComplete moves on to the next clip, and onItemSelected jumps to the tapped one.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.net.UploadListener;
import app.common.net.CoreManager;
import app.common.net.RequestTask;
import com.app.core.module.film.R;
import com.app.core.module.film.component.activity.PlayAtTask;
import com.app.core.module.film.component.activity.SetUrlTask;
import com.app.core.module.film.component.adapter.TidbitsAdapter;

import com.braderio.m9ikandian.base.entity.TidbitsModel;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.component.JCNetworkUtils;
import fm.jiecao.jcvideoplayer_lib.component.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class MovieTidbitsActivity extends BaseActivity implements UploadListener<TidbitsModel>,
        TidbitsAdapter.OnItemSelectListener, JCVideoPlayerStandard.OnPlayStatusListener, View.OnClickListener {
    public static final String LOG_TAG = "MovieTidbitsActivity";

    /**
     * Id of the clip to start with, matched against list entries in onDataLoaded; videoId is what
     * the clip list is requested for.
     */
    public String id;
    public String videoId;
    public TextView sizeText;
    public RecyclerView tidbitsRecycler;
    public JCVideoPlayerStandard playerView;
    /**
     * Null until onDataLoaded stores a non-null list, and getList hands this same list to outside
     * code.
     */
    public List<TidbitsModel.ListBean> list;
    public TidbitsAdapter tidbitsAdapter;
    /**
     * Index of the clip that is playing and highlighted in the adapter.
     */
    public int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_movie_tidbits;
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        videoId = intent.getStringExtra("videoId");
        initView();
        setupContent();
    }

    private void setupContent() {
        tidbitsRecycler.setLayoutManager(new LinearLayoutManager(this));
        playerView.changeUiToPreparingShow();
        tidbitsAdapter = new TidbitsAdapter(this);
        tidbitsRecycler.setAdapter(tidbitsAdapter);
        tidbitsAdapter.setOnItemSelectListener(this);
        // The result comes back through onDataLoaded or onError, since this activity is the
        // listener.
        new RequestTask(CoreManager.getInstance()).getTidbits(videoId, this);
        playerView.setOnPlayStatusListener(this);
    }


    private void initView() {
        playerView = (JCVideoPlayerStandard) findView(R.id.video_player);
        tidbitsRecycler = (RecyclerView) findView(R.id.rv_movie_tidbits);
        findView(R.id.iv_back_btn).setOnClickListener(this);
        sizeText = (TextView) findView(R.id.tv_tidbits_list_size);
    }

    public View getEmptyView() {
        return null;
    }

    @Override
    public void onDataLoaded(TidbitsModel data) {
        if (data == null) return;
        list = data.getList();
        if (list == null) return;
        // The loop keeps the last match and leaves 0 when none matches; for ids [a, b, b] and id
        // "b", currentIndex ends at 2.
        currentIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), id)) {
                currentIndex = i;
            }
        }
        sizeText.setText(String.format(getString(R.string.tidbits_size), list.size() + ""));
        tidbitsAdapter.setData(list, currentIndex);
        playAt(currentIndex);
    }

    private void playAt(int index) {
        // A static player flag that is true only for the final entry; with 5 clips, index 4 sets
        // it and index 3 clears it.
        JCVideoPlayerStandard.IS_LAST_VIDEO = index == list.size() - 1;
        tidbitsRecycler.smoothScrollToPosition(index);
        // The work runs on its own thread because fetchPlayUrl does network I/O, which Android
        // does not allow on the main thread.
        new Thread(new PlayAtTask(this, index)).start();
    }

    // Runs off the main thread: loads the page and reads the video source from it
    private void fetchPlayUrl(String url, String title) {
        // The not-Wi-Fi tip is shown at most once: the setting is turned off right after it is
        // posted to the UI thread.
        if (JCNetworkUtils.getNetworkType(this) == 4 && JCNetworkUtils.isNotWifiTipEnabled(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerView.showNotWifiTip();
                }
            });
            JCNetworkUtils.setNotWifiTipEnabled(this, false);
        }
        Connection connect = Jsoup.connect(url);
        Element document = null;
        try {
            document = connect.get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the page could not be fetched, the method returns and nothing is played.
        if (document == null) return;
        // Jsoup's attr returns an empty string when no element matches the selector.
        String playUrl = document.select("#movie_player .video-js source").attr("src");
        Log.d(LOG_TAG, " play url = " + playUrl);
        // SetUrlTask is posted to the UI thread because it works on the views.
        runOnUiThread(new SetUrlTask(this, playUrl, title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPlayComplete() {
        // After the last clip finishes, currentIndex becomes list.size() and nothing more plays;
        // with 3 clips, finishing index 2 leaves it at 3.
        currentIndex++;
        if (currentIndex < list.size()) {
            int lastIndex = currentIndex - 1;
            tidbitsAdapter.setPosition(currentIndex);
            // Both the old row and the new row are redrawn, so the highlight moves.
            tidbitsAdapter.notifyItemChanged(lastIndex);
            tidbitsAdapter.notifyItemChanged(currentIndex);
            playAt(currentIndex);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onItemSelected(int index) {
        // The previous row is redrawn before the index changes, so it loses its highlight.
        tidbitsAdapter.notifyItemChanged(currentIndex);
        currentIndex = index;
        if (list != null) {
            playAt(index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_btn) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released whenever the activity stops, so playback does not go on in the
        // background.
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * These static accessors expose the list, the player and fetchPlayUrl to code outside this
     * class.
     */
    public static List<TidbitsModel.ListBean> getList(MovieTidbitsActivity activity) {
        return activity.list;
    }

    public static JCVideoPlayerStandard getPlayer(MovieTidbitsActivity activity) {
        return activity.playerView;
    }

    public static void startLoad(MovieTidbitsActivity activity, String url, String title) {
        activity.fetchPlayUrl(url, title);
    }
}
