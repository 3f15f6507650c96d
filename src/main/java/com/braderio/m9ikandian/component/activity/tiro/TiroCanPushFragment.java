/*
 * Shows the current box name with a spinning init image, then after a 2 second wait routes on: to
 * a play-detail screen, to the main screen, or, when the app is not started yet, waits for a TV
 * connection. startPush sleeps on a background thread and then posts the routing to mHandler on
 * the main thread. onDestroy clears active and removes pending mHandler callbacks, so a late post
 * launches nothing. The progress bar starts at once for box ids other than 1; for box id 1 it
 * starts when a "start_push" broadcast arrives. onConnectStateChanged repeats the same launch
 * routing once the TV connection reports CONNECTED.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.module.controller.activity.NewControlActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.entity.PhonePlayInfo;

import app.common.AppContext;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.state.ConnectState;

public class TiroCanPushFragment extends Fragment implements View.OnClickListener, DeviceListener {

    /**
     * Keys of the argument Bundle built in newInstance.
     */
    private static final String KEY_PLAY_INFO = "playInfo";
    private static final String KEY_IP = "IP";
    private PhonePlayInfo playInfo; //附带的播放信息
    private ImageView initImageView;
    private AppCompatActivity hostActivity;
    private ProgressBar progressBar;
    private PushReceiver pushReceiver;

    /**
     * Cleared in onDestroy. The background thread hands the launch to the main thread after its
     * wait, where this flag is checked, so nothing is launched once the fragment is gone.
     */
    private volatile boolean active = true;
    /**
     * Built on the main thread at field init; it carries both the delayed launch and the progress
     * ticks, so one removeCallbacksAndMessages(null) in onDestroy stops both.
     */
    private Handler mHandler = new Handler();
    /**
     * Climbs from 0 to 90 in steps of 1; it is shared by every updateProgress chain.
     */
    private int mProgress;

    /**
     * Creating the fragment through this method is what makes getArguments() non-null in
     * onCreateView.
     */
    public static Fragment newInstance(PhonePlayInfo playInfo, String ip) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAY_INFO, playInfo);
        args.putString(KEY_IP, ip);
        Fragment fragment = new TiroCanPushFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playInfo = (PhonePlayInfo) getArguments().getSerializable(KEY_PLAY_INFO);
        hostActivity = (AppCompatActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_tiro_can_push, container, false);
        TextView tvBoxName = (TextView) view.findViewById(R.id.tv_box_name_tiro_can_push_fr);
        initImageView = (ImageView) view.findViewById(R.id.iv_init_tiro_can_push_fr);
        // DeviceSearcher.currentDev must be non-null when this view is created.
        tvBoxName.setText(String.format(getString(R.string.tv_box_tiro_can_push_fr), DeviceSearcher.currentDev.getBoxName()));
        progressBar = (ProgressBar) view.findViewById(R.id.pb_update_tiro_can_push_fr);
        view.findViewById(R.id.iv_control_tiro_can_push_fr).setOnClickListener(this);
        startInitAnim();

        // startPush also reads DeviceSearcher.currentDev, right after the thread starts.
        startPush();
        return view;
    }

    private void startPush() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000); //等待
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (active) { //在该界面未消失之前进行推送
                            if (AppContext.appStarted && playInfo != null && playInfo.getUrl() != null) { //其余页已打开
                                Intent intent = new Intent();
                                // A URL containing "selectchannel=zhibotai" opens the live detail
                                // screen; any other URL opens the movie detail screen.
                                if (playInfo.getUrl().contains("selectchannel=zhibotai")) { //直播
                                    intent.setClass(hostActivity, PlayLiveDetailActivity.class);
                                } else {
                                    intent.setClass(hostActivity, MovieDetailActivity.class);
                                }
                                // NEW_TASK with CLEAR_TASK starts the target in a fresh task and
                                // removes the existing activities, including this host.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_navigate_url", playInfo.getUrl());
                                bundle.putBoolean("show", false);
                                bundle.putString("from", "homePlayDetailUrl");
                                // These extras match the ones built in onConnectStateChanged, so a
                                // change to one must be made in both.
                                bundle.putInt("new", 10086);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (!AppContext.appStarted) { //刚刚启动应用，等待连接
                                // Removed again in onDestroy.
                                TvConnection.getInstance().addListener(TiroCanPushFragment.this);
                            } else {
                                Intent intent = new Intent(hostActivity, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }).start();
        // Box id 1 waits for the "start_push" broadcast before showing progress; every other box
        // id shows it immediately.
        if (DeviceSearcher.currentDev.getBoxId() != 1) {
            updateProgress();
        } else {
            pushReceiver = new PushReceiver();
            IntentFilter intentFilter = new IntentFilter("start_push");
            // The receiver is registered on the host activity and unregistered in onDestroy only
            // if it was created here.
            getActivity().registerReceiver(pushReceiver, intentFilter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_control_tiro_can_push_fr: //操作遥控器
                Intent intent = new Intent(hostActivity, NewControlActivity.class);
                intent.putExtra("extra_init", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * The animation is cleared in onDestroy.
     */
    private void startInitAnim() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.tiro_init_tvserver);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);
        initImageView.startAnimation(anim);
    }

    @Override
    public void onDestroy() {
        active = false;
        mHandler.removeCallbacksAndMessages(null);
        TvConnection.getInstance().removeListener(this);
        initImageView.clearAnimation();
        if (pushReceiver != null) {
            getActivity().unregisterReceiver(pushReceiver);
        }
        super.onDestroy();
    }

    /**
     * Only CONNECTED is handled; other states do nothing. This listener is added only in the
     * not-started branch of startPush and is removed from TvConnection in onDestroy.
     */
    @Override
    public void onConnectStateChanged(ConnectState state) {
        switch (state) {
            case CONNECTED: //连接之后
                if (playInfo == null || playInfo.getUrl() == null) {
                    Intent intent = new Intent(hostActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (playInfo.getUrl().contains("selectchannel=zhibotai")) { //直播
                        intent.setClass(hostActivity, PlayLiveDetailActivity.class);
                    } else {
                        intent.setClass(hostActivity, MovieDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_navigate_url", playInfo.getUrl());
                    bundle.putBoolean("show", false);
                    bundle.putString("from", "homePlayDetailUrl");
                    bundle.putInt("new", 10086);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 更新状态，用进度条演示
     */
    public void updateProgress() {
        // The first tick comes 500 ms after the call, then one point every 130 ms, so 90 is
        // reached after about 500 + 89 × 130 = 12,070 ms. A second call starts a second chain on
        // the same counter, so the bar climbs twice as fast, and both chains stop once mProgress
        // is 90.
        progressBar.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgress != 90) {
                    mProgress += 1;
                    progressBar.setProgress(mProgress);
                    mHandler.postDelayed(this, 130);
                }
            }
        }, 500);
    }

    /**
     * Each "start_push" broadcast calls updateProgress, which adds another tick chain.
     */
    private class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateProgress();
        }
    }
}
