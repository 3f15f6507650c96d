/*
 * Shows the progress of sending local files to the TV. init reads the file list from the intent,
 * fills the labels from the first file, and starts UploadTask on a new thread. The upload reports
 * through onStatus, which runs an UpdateUiTask on the UI thread. updateUi switches between the
 * sending, success and failed layouts and asks the TV for disk info once a final state is shown.
 * Storage info arrives as a sticky EventBus event while the activity is started. Its dirPath feeds
 * both the path label and the file list opened by the buttons. The socket is released in
 * onDestroy.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.client.core.module.tv.R;
import app.client.core.module.tv.task.UpdateUiTask;
import app.client.core.module.tv.task.UploadTask;
import app.tv.media.FileUploadSocket;
import app.client.core.module.tv.upload.TimeFormatter;
import app.tv.adb.TvConnection;
import app.client.module.media.util.FormatUtil;

import com.braderio.m9ikandian.base.entity.StorageInfoEntity;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvDiskInfo;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;
import com.braderio.m9ikandian.module.tv.entity.UpFileStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 上传文件界面
 */

public class FileUpLoadActivity extends BaseActivity implements FileUploadSocket.UploadStatusListener, View.OnClickListener {

    public static final String TAG = "FileUpLoadActivity";
    private TextView fileNameView;
    private TextView percentView;
    private TextView timeLeftView;
    private TextView infoView;
    private LinearLayout failedLayout;
    private LinearLayout sendLayout;
    private LinearLayout successLayout;
    private TextView stopSendView;
    private TextView sendFileView;
    /**
     * Replaced in readFilesFromIntent; initView reads files.get(0), so the passed list must be
     * non-empty.
     */
    public List<LocalFileEntity> files = new ArrayList<>();
    public FileUploadSocket uploadSocket;
    private TextView useTimeView;
    private TextView filePathView;
    /**
     * Null until the sticky StorageInfoEntity is delivered; onClick and updateUi read its dirPath
     * without a null check.
     */
    private StorageInfoEntity storageInfo;
    private ImageView loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_up_load;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Files must be read before initView uses the first entry, and the views must exist before
        // the upload can report status.
        readFilesFromIntent();
        initView();
        startUpload();
    }

    /**
     * 释放资源
     */
    private void releaseSocket() {
        // Null-checked because UploadTask hands uploadSocket back only once it has connected.
        if (null != uploadSocket) {
            uploadSocket.release();
        }
    }

    /**
     * 开始上传
     */
    private void startUpload() {
        new Thread(new UploadTask(this)).start();
    }

    /**
     * Because the subscription is sticky, the last posted StorageInfoEntity is delivered as soon
     * as register runs in onStart, even if it was posted before this screen opened.
     */
    @Subscribe(sticky = true)
    public void getStorageInfo(StorageInfoEntity storageInfo) {
        this.storageInfo = storageInfo;
    }

    private void initView() {
        fileNameView = findView(R.id.tv_send_file_name);
        percentView = findView(R.id.tv_send_percent);
        timeLeftView = findView(R.id.tv_send_time_left);
        fileNameView.setText(String.format(getResources().getString(R.string.send_up_file_name), files.get(0)._display_name));
        percentView.setText(String.format(getResources().getString(R.string.send_up_file_percent), "0"));
        timeLeftView.setText(String.format(getResources().getString(R.string.send_up_file_time_left), ""));

        failedLayout = findView(R.id.ll_failed);
        sendLayout = findView(R.id.ll_send_view);
        successLayout = findView(R.id.ll_success);
        stopSendView = findView(R.id.tv_send_stop_file);
        sendFileView = findView(R.id.tv_send_file);
        useTimeView = findView(R.id.tv_use_time);
        filePathView = findView(R.id.tv_file_path);
        loadingView = findView(R.id.iv_loading);

        sendFileView.setOnClickListener(this);
        stopSendView.setOnClickListener(this);
        setTitle("传文件");

        // The loading image's drawable is cast to AnimationDrawable and started immediately; any
        // other drawable type throws here.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
        anim.start();
    }


    public void readFilesFromIntent() {
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; if "senFileList" is absent, files becomes null.
        files = (List<LocalFileEntity>) intent.getSerializableExtra("senFileList");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // period; the sticky event is delivered again on each registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler. Each opens the TV file list at the storage directory,
        // which is passed as both the current and the root path.
        Intent intent = new Intent(FileUpLoadActivity.this, TvFileListActivity.class);
        intent.putExtra(TvFileListActivity.EXTRA_DIR_PATH, storageInfo.dirPath);
        intent.putExtra(TvFileListActivity.EXTRA_ROOT_DIR_PATH, storageInfo.dirPath);
        intent.putExtra(TvFileListActivity.EXTRA_TYPE, TvUpFileManagerActivity.TYPE_FILE_MANAGER);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseSocket();
    }

    @Override
    public void onStatus(UpFileStatus status) {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it, so view updates never run on the caller's thread.
        runOnUiThread(new UpdateUiTask(this, status));
    }

    public void updateUi(UpFileStatus status) {
        // Status 3 shows only the success layout and status 2 only the failed layout; any other
        // value leaves the layouts as they are. Both final states request fresh disk info.
        if (status.upStatus == 3) {
            successLayout.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            // 获取存储空间信息
            TvConnection.getInstance().sendPacket(new GetTvDiskInfo());
        }
        if (status.upStatus == 2) {
            successLayout.setVisibility(View.GONE);
            sendLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            // 获取存储空间信息
            TvConnection.getInstance().sendPacket(new GetTvDiskInfo());
        }
        // Labels are refreshed on every status, including the final ones.
        fileNameView.setText(String.format(getResources().getString(R.string.send_up_file_name), status.upFileName));
        percentView.setText(String.format(getResources().getString(R.string.send_up_file_percent), "" + status.upFilePercent));
        // Remaining and total times are cast to int before formatting, which drops any fractional
        // part.
        timeLeftView.setText(String.format(getResources().getString(R.string.send_up_file_time_left), TimeFormatter.formatTime((int) (status.upFileLeftTime))));
        useTimeView.setText(String.format(getResources().getString(R.string.send_up_file_time), TimeFormatter.formatTime((int) status.upTimeTotal)));
        filePathView.setText(String.format(getResources().getString(R.string.send_up_file_path), storageInfo.dirPath));


        // The speed is only logged; no view shows it.
        Log.d(TAG, "freshUi: " + FormatUtil.formatSpeed(status.speed * 1000L));
    }

}
