/*
 * Shows the connected TV's cleaning and memory record on one screen. init binds five text views
 * and registers this activity as a packet listener on the shared TvConnection. Only when connected
 * does it send a GetTvManagerLogReq; otherwise the first line says no TV is there. The TV's reply
 * reaches onPacketReceived, which fills all five views from that one packet. onDestroy undoes the
 * registration made in init.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.TextView;

import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvManagerLogReq;
import com.client.app.module.tv.R;

/**
 * The TV's management record: when it was last cleaned and how much, how much in all, how much
 * trash it holds now, and its memory. Asks the TV (packet 65) when opened and shows its answer.
 */
public class TvManagerLogActivity extends BaseActivity implements PlayerListener {

    public TextView lastCleanText;
    public TextView lastCleanSizeText;
    public TextView totalCleanSizeText;
    public TextView garbageSizeText;
    public TextView memoryText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_manager_log;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A caller-supplied title wins; a null or empty extra falls back to the built-in string
        // resource.
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_manager_log)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.text_tv_clean_manager_data) : title);
        lastCleanText = findViewById(R.id.tv_last_clean_manager_log);
        lastCleanSizeText = findViewById(R.id.tv_last_clean_size_manager_log);
        totalCleanSizeText = findViewById(R.id.tv_total_clean_size_manager_log);
        garbageSizeText = findViewById(R.id.tv_garbage_size_manager_log);
        memoryText = findViewById(R.id.tv_memory_manager_log);
        // Registering before the request is sent means the listener is already in place when the
        // reply arrives.
        TvConnection.getInstance().addPacketListener(this);
        if (TvConnection.getInstance().isConnected()) {
            TvConnection.getInstance().sendPacket(new GetTvManagerLogReq());
        } else {
            lastCleanText.setText(R.string.manager_log_no_tv);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // The listener is handed every packet the connection delivers. Anything but the
        // manager-log reply is ignored, which also keeps the cast below from failing on other
        // packet types.
        if (packet.getCtrlType() != PacketFactory.REQUST_CLEAN_TRASH_MANAGER_LOG) {
            return;
        }
        // The reply comes back as the same request class that was sent, now carrying the TV's
        // fields.
        GetTvManagerLogReq log = (GetTvManagerLogReq) packet;
        // A lastCleanTime of 0 means no clean is on record. Any other value goes to
        // DateFormat.format, which reads it as milliseconds since the epoch.
        lastCleanText.setText(log.lastCleanTime == 0 ? getString(R.string.manager_log_never_cleaned)
                : getString(R.string.manager_log_last_clean, DateFormat.format("yyyy-MM-dd HH:mm", log.lastCleanTime)));
        // Formatter.formatFileSize turns a byte count into a short localized size such as "12 MB",
        // so all three sizes are read as bytes.
        lastCleanSizeText.setText(getString(R.string.manager_log_last_clean_size, Formatter.formatFileSize(this, log.lastCleanSize)));
        totalCleanSizeText.setText(getString(R.string.manager_log_total_clean_size, Formatter.formatFileSize(this, log.totalCleanSize)));
        garbageSizeText.setText(getString(R.string.manager_log_garbage_size, Formatter.formatFileSize(this, log.garbageSize)));
        // The memory string takes three arguments in this order: used percent, available memory
        // formatted as a byte size, then the score.
        memoryText.setText(getString(R.string.manager_log_memory, log.usedMemoryPercent,
                Formatter.formatFileSize(this, log.availMemory), log.memoryScore));
    }
}
