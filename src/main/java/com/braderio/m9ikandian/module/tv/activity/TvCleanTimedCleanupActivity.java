/*
 * Keeps a local copy of the TV's timed-cleanup choice in cleanTime and cleanStandard, and edits it
 * through a toggle and two selection dialogs. A TYPE_GET request goes out from init, and from
 * onResume until a reply or a toggle tap sets settingsLoaded. The matching reply in
 * onPacketReceived fills the fields and their labels. onDialogSelected and the toggle change the
 * fields, and onPause sends them in a TYPE_SET request before dropping the packet listener.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import app.kit.lib.module.tv.R;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvTimedCleanupReq;
import com.braderio.m9ikandian.module.tv.dialog.TvCleanTimeSelectDialog;

/**
 * Screen for the TV's timed-cleanup settings. These are read from the TV on start and written back
 * on pause once they are known.
 */
public class TvCleanTimedCleanupActivity extends BaseActivity implements TvCleanTimeSelectDialog.OnSelectListener, PlayerListener, View.OnClickListener {

    public TitleBar titleBar;
    public ImageView toggleSwitch;
    public TextView frequencyText;//定时清理频率
    public TextView opportunityText;//定时清理时机
    public RelativeLayout frequencyLayout, opportunityLayout;
    /**
     * 0 means off, and enabled is derived from it; 1, 2 and 3 select the three frequency labels.
     */
    public int cleanTime;
    /**
     * Threshold in bytes; the values set in this class are 100, 200 or 300 MiB.
     */
    public long cleanStandard;
    public boolean enabled = false;
    /**
     * Set by a reply or a toggle tap; it gates the save in onPause and the re-request in onResume.
     */
    private boolean settingsLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tv_timed_cleanup;
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.REQUST_TIMED_CLEANUP) {
            GetTvTimedCleanupReq cleanupReq = (GetTvTimedCleanupReq) packet;
            settingsLoaded = true;
            cleanTime = cleanupReq.cleanTime;
            cleanStandard = cleanupReq.cleanStandard;
            // Any non-zero cleanTime counts as on.
            enabled = cleanTime == 0 ? false : true;
            updateToggle(toggleSwitch, enabled);
            // updateToggle resets to the defaults; keep the values the TV reported
            cleanTime = cleanupReq.cleanTime;
            cleanStandard = cleanupReq.cleanStandard;
            // Values other than 2 and 3, including 0 and 1, show the label used for 1.
            if (cleanTime == 3) {
                frequencyText.setText("每月连接电视后");
            } else if (cleanTime == 2) {
                frequencyText.setText("每周连接电视后");
            } else {
                frequencyText.setText("每天连接电视后");
            }
            // Converts bytes to MiB by integer division; for example, 209715200 gives 200.
            // Anything other than exactly 200 or 300 shows the 100 label, so 150 MiB does too.
            long standerSize = cleanStandard / 1024 / 1024;
            if (standerSize == 200) {
                opportunityText.setText("垃圾超过200M");
            } else if (standerSize == 300) {
                opportunityText.setText("垃圾超过300M");
            } else {
                opportunityText.setText("垃圾超过100M");
            }
        }
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        initView();
        // onResume also sends a request while settingsLoaded is false, so starting the screen can
        // send more than one GET.
        loadTimedCleanup();
    }

    public void initView() {
        toggleSwitch = findViewById(R.id.iv_timed_cleanup_toggen);
        toggleSwitch.setOnClickListener(this);
        frequencyLayout = findViewById(R.id.rlt_clean_frequency);
        opportunityLayout = findViewById(R.id.rlt_clean_opporunity);
        frequencyLayout.setOnClickListener(this);
        opportunityLayout.setOnClickListener(this);
        frequencyText = findViewById(R.id.tv_clean_frequency);
        opportunityText = findViewById(R.id.tv_clean_opporunity);
    }

    public void loadTimedCleanup() {
        requestTimedCleanup();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_timed_cleanup_toggen) {
            // Turning on resets to daily and 100 MiB through updateToggle. Turning off sets
            // cleanTime to 0 and leaves cleanStandard as it was.
            enabled = !enabled;
            updateToggle(toggleSwitch, enabled);
            if (!enabled) {
                cleanTime = 0;
            }
            // A tap counts as loaded, so onPause saves even if the TV never replied.
            settingsLoaded = true;
        } else if (id == R.id.rlt_clean_frequency) {
            showSelectDialog(true);
        } else if (id == R.id.rlt_clean_opporunity) {
            showSelectDialog(false);
        }
    }

    @Override
    public void onPause() {
        // Saves before the listener is removed, once the settings are known. If the TV has not
        // replied yet and nothing was changed here, nothing is sent.
        if (settingsLoaded) {
            saveTimedCleanup();
        }
        TvConnection.getInstance().removePacketListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        TvConnection.getInstance().addPacketListener(this);
        // A reply that arrived while paused was not seen, because the listener was removed, so it
        // is asked for again here.
        if (!settingsLoaded) {
            requestTimedCleanup();
        }
        super.onResume();
    }


    private void showSelectDialog(boolean frequency) {
        TvCleanTimeSelectDialog dialog = TvCleanTimeSelectDialog.newInstance(frequency);
        dialog.setOnSelectListener(this);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDialogSelected(boolean isfrequency, int position) {
        if (isfrequency) {
            if (position == 1) {
                cleanTime = 1;
                frequencyText.setText("每天连接电视后");
            } else if (position == 2) {
                cleanTime = 2;
                frequencyText.setText("每周连接电视后");
            } else {
                cleanTime = 3;
                frequencyText.setText("每月连接电视后");
            }
        } else {
            if (position == 1) {
                cleanStandard = toBytes(100);
                opportunityText.setText("垃圾超过100M");
            } else if (position == 2) {
                cleanStandard = toBytes(200);
                opportunityText.setText("垃圾超过200M");
            } else {
                cleanStandard = toBytes(300);
                opportunityText.setText("垃圾超过300M");
            }
        }
    }

    private void updateToggle(ImageView imageView, boolean isChecked) {
        if (isChecked) {
            imageView.setImageResource(R.drawable.icon_seting_open);
            frequencyLayout.setVisibility(View.VISIBLE);
            opportunityLayout.setVisibility(View.VISIBLE);
            frequencyText.setText("每天连接电视后");
            cleanTime = 1;
            opportunityText.setText("垃圾超过100M");
            cleanStandard = toBytes(100);
        } else {
            imageView.setImageResource(R.drawable.icon_seting_close);
            frequencyLayout.setVisibility(View.GONE);
            opportunityLayout.setVisibility(View.GONE);
        }
    }

    private long toBytes(int sizeM) {
        // Computed in int, then widened: 300 gives 314572800, which is within int range. Inputs
        // above 2047 would overflow before widening.
        return sizeM * 1024 * 1024;
    }

    private void requestTimedCleanup() {
        GetTvTimedCleanupReq request = new GetTvTimedCleanupReq();
        request.type = GetTvTimedCleanupReq.TYPE_GET;
        TvConnection.getInstance().sendPacket(request);
    }

    /**
     * Sends the current fields even when the toggle is off, so cleanTime 0 goes out with whatever
     * cleanStandard was last held.
     */
    private void saveTimedCleanup() {
        GetTvTimedCleanupReq request = new GetTvTimedCleanupReq();
        request.type = GetTvTimedCleanupReq.TYPE_SET;
        request.cleanTime = cleanTime;
        request.cleanStandard = cleanStandard;
        TvConnection.getInstance().sendPacket(request);
    }

}
