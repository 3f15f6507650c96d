/*
 * Runs a depth network test between the phone and the TV. onStart uploads a bundled asset over
 * HTTP with a timing callback and starts PingTask on a new thread. It also starts the left circle
 * animation and sends a DepthSpeedTestReq to the TV. Results land in public fields: uploadSpeed
 * and isPhoneUploadDone come from the packet listener, pingAvg and pingDone from the ping parser.
 * The task objects are given this activity. resetSpeedAnimation schedules SpeedResetTask on the
 * handler after two seconds. onPause cancels that schedule, and onResume restores it while the TV
 * progress bar is visible.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.common.AppContext;
import app.common.AppUrls;
import app.common.net.ApiManager;
import app.common.net.RequestTask2;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.client.core.module.tv.R;
import com.braderio.m9ikandian.module.tv.task.PingTask;
import com.braderio.m9ikandian.module.tv.task.SpeedResetTask;
import com.braderio.m9ikandian.module.tv.task.UploadCallback;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.DepthSpeedTestReq;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/**
 * 深度网络测试
 */

public class DepthNetSpeedTestActivity extends BaseActivity implements PlayerListener, View.OnClickListener {

    private TextView cancelTitleView;
    public TextView completeTitleView;
    private ImageView leftCircleView;
    private ImageView rightCircleView;
    public long uploadSpeed = 0;
    public long downloadSpeed = 0;
    /**
     * isPhoneUploadDone is set by onPacketReceived and pingDone by measurePingDelay;
     * resetTestState clears both, along with downloadActive.
     */
    public boolean isPhoneUploadDone;
    private boolean downloadActive;
    public boolean pingDone;

    public TextView phoneSpeedContent;
    public TextView tvSpeedContent;
    public LinearLayout phoneResultLayout;
    public LinearLayout tvResultLayout;
    private Runnable speedResetTask;
    /**
     * Created in onStart, set to null in onPause and recreated in onResume; resetSpeedAnimation
     * posts only while it is non-null.
     */
    public Handler handler;
    public TextView transmissionSpeedSize;
    public TextView networkDelaySize;
    public TextView downloadSpeedSize;
    public TextView depthTransmissionUnit;
    public TextView downloadSpeedUnit;
    public TextView tvUploadSpeedSize;
    private String tag = "DepthNetSpeActivitty";
    public TextView tvUploadSpeedUnit;
    public TextView networkBandwidthSize;
    public ProgressBar tvTestProgress;
    private ProgressBar phoneTestProgress;
    /**
     * Keeps this starting value unless measurePingDelay finds an "avg" line, which replaces it
     * with the integer part of the average.
     */
    public String pingAvg = "35.52";
    /**
     * Comes from the "speed" intent extra, defaulting to 0; computeConnectionCount maps it to a
     * connection count.
     */
    private int requestedSpeed;

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_depth_speed_test;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back sends the request with showToast set to 1, the same as the cancel
        // button does.
        requestSpeedTest(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_title_depth_speed_ac) {
            finish();
            requestSpeedTest(1);
        } else if (id == R.id.tv_complete_title_depth_speed_ac) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addPacketListener call in resetTestState, so the connection stops
        // delivering packets to a destroyed activity.
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending reset and clears the handler. resetSpeedAnimation only posts while
        // the handler is non-null, so nothing is scheduled until onStart or onResume.
        if (handler != null) {
            handler.removeCallbacks(speedResetTask);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause without a stop, the reset that onPause removed is posted again.
        if (handler == null) {
            handler = new Handler();
            if (tvTestProgress.getVisibility() == View.VISIBLE) {
                // The two-second delay matches the one used in resetSpeedAnimation.
                handler.postDelayed(speedResetTask, 2000);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        pushTvServerApk();
        new Thread(new PingTask(this)).start();

        loadCircleGif(leftCircleView, true);
        requestSpeedTest(0);
        // The handler and the task are created after the test request. onStart always runs before
        // onResume, so on the first start onResume finds a non-null handler and posts nothing.
        handler = new Handler();
        speedResetTask = new SpeedResetTask(this);
    }

    /**
     * Copies the stream in 100-byte chunks until read returns -1 or 0 and returns the whole
     * content in memory; an empty stream yields an empty array.
     */
    public static byte[] readStreamBytes(InputStream input) throws IOException {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        byte[] temp = new byte[100];
        int len = 0;
        while ((len = input.read(temp, 0, temp.length)) > 0) {
            buff.write(temp, 0, len);
        }
        return buff.toByteArray();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        requestedSpeed = getIntent().getIntExtra("speed", 0);
        initView();
        // The packet listener is registered here once per init; onStart can run again without
        // re-registering it.
        resetTestState();
    }

    /**
     * 开始/重新 测试,重置相关标记,注册Listener
     */
    private void resetTestState() {
        TvConnection.getInstance().addPacketListener(this);
        isPhoneUploadDone = false;
        downloadActive = false;
        pingDone = false;
    }


    @Override
    public void onPacketReceived(final BasePacket packet) {
        // Only depth speed test packets change state; every packet, matched or not, is logged.
        if (packet.getCtrlType() == PacketFactory.REQUST_DEPTH_SPEED_TEST) {
            uploadSpeed = ((DepthSpeedTestReq) packet).getUploadSpeed();
            isPhoneUploadDone = true;
        }
        Log.d(tag, "getCtrlType = " + packet.getCtrlType());
    }

    public void measurePingDelay() {
        try {
            // Runs the system ping with four probes against the current device's IP and reads its
            // output line by line, so the call blocks until ping exits.
            Process p = Runtime.getRuntime().exec("ping -c 4 " + DeviceSearcher.currentDev.getIp());
            BufferedReader buf = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            try {
                String line;

                while ((line = buf.readLine()) != null) {
                    if (line.contains("avg")) {
                        // The search for a slash starts at index 20. For "rtt min/avg/max/mdev =
                        // 30.1/35.5/40.2/3.1 ms", i is 27 (the slash after 30.1), j is 30 (the dot
                        // in 35.5), and the substring is "35".
                        int i = line.indexOf("/", 20);
                        int j = line.indexOf(".", i);
                        Log.d(tag,"延迟:str.substring(i+1, j) ");
                        pingDone = true;
                        pingAvg = line.substring(i + 1, j);
                    }
                }
            } finally {
                // The process is destroyed before the reader is closed, even when parsing throws.
                p.destroy();
                buf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set after the loop even when no "avg" line was found or an IOException occurred, so
        // completion is always signalled; pingAvg then keeps its previous value.
        pingDone = true;
    }


    private void initView() {
        cancelTitleView = findViewById(R.id.tv_cancel_title_depth_speed_ac);
        cancelTitleView.setOnClickListener(this);
        completeTitleView = findViewById(R.id.tv_complete_title_depth_speed_ac);
        completeTitleView.setOnClickListener(this);
        leftCircleView = findViewById(R.id.iv_left_circle_depth);
        rightCircleView = findViewById(R.id.iv_right_circle_depth);
        phoneSpeedContent = findViewById(R.id.tv_phone_speed_test_content);
        tvSpeedContent = findViewById(R.id.tv_tv_speed_test_content);
        phoneResultLayout = findViewById(R.id.ll_phone_test_result_depth_ac);
        tvResultLayout = findViewById(R.id.ll_tv_test_result_depth_ac);
        transmissionSpeedSize = findViewById(R.id.tv_transmisson_speed_size);
        depthTransmissionUnit = findViewById(R.id.tv_depth_transmisson_unit);
        networkDelaySize = findViewById(R.id.tv_network_delay_size);
        downloadSpeedSize = findViewById(R.id.tv_download_speed_size);
        downloadSpeedUnit = findViewById(R.id.tv_download_speed_size_unit);
        tvUploadSpeedSize = findViewById(R.id.tv_tv_upload_speed_size);
        tvUploadSpeedUnit = findViewById(R.id.tv_tv_upload_speed_size_unit);
        networkBandwidthSize = findViewById(R.id.tv_network_bandwidth_size);
        tvTestProgress = findViewById(R.id.pb_tv_net_test);
        phoneTestProgress = findViewById(R.id.pb_phone_net_test);
        phoneResultLayout.setVisibility(View.GONE);
        tvResultLayout.setVisibility(View.GONE);
        completeTitleView.setVisibility(View.GONE);
    }

    /**
     * Values below 1024 are shown as whole KB/S. Larger values are divided by 1024 and rounded
     * half-up to two decimals, so 512 shows "512" KB/S and 1536 shows "1.50" MB/S. A null unit
     * view leaves only the number updated.
     */
    public void showSpeed(TextView speedViewSize, TextView speedViewType, long speedInKB) {
        if (speedInKB < 1024) {
            speedViewSize.setText(speedInKB + "");
            if (speedViewType != null) {
                speedViewType.setText("KB/S");
            }
        } else {
            double higherSpeedbase = speedInKB;
            // The BigDecimal is built from the double's decimal string, so rounding works on the
            // printed digits rather than on the binary value.
            String speedHigherString = Double.toString(higherSpeedbase / 1024);
            speedViewSize.setText(new BigDecimal(speedHigherString).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            if (speedViewType != null) {
                speedViewType.setText("MB/S");
            }
        }

    }


    /**
     * 向TV发送深度测速请求
     */
    private void requestSpeedTest(int value) {
        // Each call builds a new request whose only field set here is showToast: 0 when the test
        // starts and 1 on cancel or back.
        DepthSpeedTestReq req = new DepthSpeedTestReq();
        req.showToast = value;
        TvConnection.getInstance().sendPacket(req);
    }

    /**
     * Swaps the phone progress bar for the TV one. When the handler and task exist, it moves the
     * animation to the right circle and schedules SpeedResetTask once after two seconds.
     */
    public void resetSpeedAnimation() {
        phoneTestProgress.setVisibility(View.GONE);
        tvTestProgress.setVisibility(View.VISIBLE);
        if (handler != null && speedResetTask != null) {
            loadCircleGif(rightCircleView, false);
            handler.postDelayed(speedResetTask, 2000);
        }
    }

    /**
     * 根据设置的速度上限, 返回连接数
     */
    private int computeConnectionCount() {
        // Values up to 256, including 0 and negatives, give 2 connections; 257–1024 give 8, up to
        // 2048 give 10, up to 6400 give 50, and up to 12800 give 100.
        int limitMKB = requestedSpeed;
        int connectThreadCount;
        if (limitMKB <= 1024) {
            if (limitMKB > 256) {
                connectThreadCount = 8;
            } else {
                connectThreadCount = 2;
            }
        } else if (limitMKB <= 2048) {
            connectThreadCount = 10;
        } else if (limitMKB <= 6400) {
            connectThreadCount = 50;
        } else if (limitMKB <= 12800) {
            connectThreadCount = 100;
        } else {
            // Above 12800 the count grows linearly: 20000 * 8 / 1024 = 156 in integer division.
            connectThreadCount = limitMKB * 8 / 1024;
        }
        return connectThreadCount;
    }

    private void pushTvServerApk() {
        Log.d(tag, tag + "url = " + AppUrls.UT_TEST + "/mobile/");
        // The start time is taken before the asset is read, so the span handed to UploadCallback
        // includes reading the asset into memory.
        long startTime = System.currentTimeMillis();
        InputStream apkStream = null;
        try {
            // The whole asset is loaded into a byte array and posted as an octet-stream body; an
            // IOException only logs and skips the upload.
            apkStream = AppContext.getInstance().getAssets().open("tv_server.apk");
            new RequestTask2(ApiManager.getInstance())
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), readStreamBytes(apkStream)), new UploadCallback(DepthNetSpeedTestActivity.this, startTime));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether or not the post was issued; a failing close is
            // only logged.
            if (apkStream != null) {
                try {
                    apkStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the animated drawable into circleView. With isNeedReset false, the left circle is
     * switched to the static circle, so the animation moves from left to right.
     */
    private void loadCircleGif(ImageView circleView, boolean isNeedReset) {
        Glide.with(this).load(R.drawable.gif_depth).into(circleView);
        if (!isNeedReset) {
            Glide.with(this).load(R.drawable.ic_circle).into(leftCircleView);
        }
    }
}
