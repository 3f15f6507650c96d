/*
 * Each scan sends the trash-size request and counts it in pendingScans; each size answer rebuilds
 * the ad and install-package models, and their sum from scannedSize() is the total shown. A click
 * records that total as sizeBeforeClean, sends the clean request and starts a new scan. The clean
 * is treated as finished when the answer to the last outstanding scan arrives. The models, the
 * counter, the flag and the saved size are the state that the click and the answer handler share.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import app.common.ToastUtil;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.DepthCleanAdModel;
import com.braderio.m9ikandian.base.entity.DepthCleanApkModel;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.ComPacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvTrashResp;
import com.client.app.module.tv.R;

/**
 * The TV's deep clean: scans the TV (its trash answer, packet 56) for what a deep clean removes,
 * the video ads' cache and the install packages left behind, and shows each; the button has the
 * TV clean them (packet 82, which the TV does not answer: the link has no class for an 82 from
 * the TV), then scans again and shows how much went.
 */
public class TvDepthCleanActivity extends BaseActivity implements PlayerListener, View.OnClickListener {

    public static final int SCAN_DONE = 1;

    public TextView adText;
    public TextView apkText;
    public TextView totalText;
    public TextView resultText;
    public TextView cleanButton;
    public DepthCleanAdModel adModel;
    public DepthCleanApkModel apkModel;
    public boolean cleaning;
    private long sizeBeforeClean;
    /**
     * Counts size requests sent and not yet answered; it tells an answer to an older scan apart
     * from the one that follows the clean.
     */
    private int pendingScans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_depth_clean;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_depth_clean)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.depth_clean_title) : title);
        adText = findViewById(R.id.tv_ad_depth_clean);
        apkText = findViewById(R.id.tv_apk_depth_clean);
        totalText = findViewById(R.id.tv_total_depth_clean);
        resultText = findViewById(R.id.tv_result_depth_clean);
        cleanButton = findViewById(R.id.tv_button_depth_clean);
        cleanButton.setOnClickListener(this);
        TvConnection.getInstance().addPacketListener(this);
        scan();
    }

    private void scan() {
        if (TvConnection.getInstance().isConnected()) {
            totalText.setText(R.string.depth_clean_scanning);
            TvConnection.getInstance().sendPacket(new ComPacket(PacketFactory.REQUST_TRASH_SIZE));
            // Counted only when a request was actually sent, so an offline scan leaves no answer
            // to wait for.
            pendingScans++;
        } else {
            totalText.setText(R.string.manager_log_no_tv);
        }
    }

    private long scannedSize() {
        // A model not yet built counts as zero, so the total is 0 before the first answer.
        return (adModel == null ? 0 : adModel.getVideoAdScanSize()) + (apkModel == null ? 0 : apkModel.getApkScanSize());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_button_depth_clean || cleaning) {
            return;
        }
        if (!TvConnection.getInstance().isConnected()) {
            ToastUtil.show(this, getString(R.string.manager_log_no_tv));
            return;
        }
        cleaning = true;
        // A baseline taken now; if an earlier scan is still outstanding, onPacketReceived replaces
        // it with that scan's answer.
        sizeBeforeClean = scannedSize();
        cleanButton.setText(R.string.depth_clean_cleaning);
        TvConnection.getInstance().sendPacket(new ComPacket(PacketFactory.REQ_DEPTH_CLEAN));
        // The TV handles its packets in order, so this scan sees the clean done.
        scan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() != PacketFactory.REQUST_TRASH_SIZE) {
            return;
        }
        GetTvTrashResp trash = (GetTvTrashResp) packet;
        // Guarded so the count does not go below zero when more answers arrive than were asked
        // for.
        if (pendingScans > 0) {
            pendingScans--;
        }
        adModel = new DepthCleanAdModel();
        adModel.setVideoAdScanSize(trash.adTrash);
        adModel.setScanState(SCAN_DONE);
        apkModel = new DepthCleanApkModel();
        apkModel.setApkScanSize(trash.cleanApkSize);
        apkModel.setScanState(SCAN_DONE);
        adText.setText(getString(R.string.depth_clean_ad, Formatter.formatFileSize(this, adModel.getVideoAdScanSize())));
        apkText.setText(getString(R.string.depth_clean_apk, (int) trash.cleanApkNumber,
                Formatter.formatFileSize(this, apkModel.getApkScanSize())));
        totalText.setText(getString(R.string.depth_clean_total, Formatter.formatFileSize(this, scannedSize())));
        // While later scans are still outstanding, this answer predates the clean and becomes the
        // new baseline. Example: a click while the opening scan is unanswered leaves two
        // outstanding; the first answer (70 MB) sets the baseline, and the second (5 MB) ends the
        // clean with 65 MB freed.
        if (cleaning && pendingScans > 0) {
            sizeBeforeClean = scannedSize();
        } else if (cleaning) {
            cleaning = false;
            cleanButton.setText(R.string.depth_clean_button);
            // Clamped at zero, so a scan that grew reports nothing freed rather than a negative
            // size.
            resultText.setText(getString(R.string.depth_clean_done,
                    Formatter.formatFileSize(this, Math.max(0, sizeBeforeClean - scannedSize()))));
        }
    }
}
