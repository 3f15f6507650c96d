/*
 * init fills the title and registers for TV packets. When linked, it shows the stored log-in
 * details at once and sends the memory and disk requests; onPacketReceived fills the two remaining
 * fields as the answers arrive. The listener is added in init and removed in onDestroy, so answers
 * reach the screen only while it exists.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.TextView;

import app.common.SearchConfig;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.StorageInfoEntity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvDiskInfo;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvRAMReq;

/**
 * About the connected TV: its name, address, TV-side version, device id and USB disk from the
 * log-in answer the link keeps; its memory (packet 30) and storage (packet 92), which it asks the
 * TV for when opened.
 */
public class AboutTvActivity extends BaseActivity implements PlayerListener {

    public TextView nameText;
    public TextView ipText;
    public TextView versionText;
    public TextView deviceIdText;
    public TextView usbText;
    public TextView memoryText;
    public TextView storageText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_tv;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A non-empty "extra_title" from the caller replaces the default title.
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_about_tv)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.text_tv_about_tv) : title);
        nameText = findViewById(R.id.tv_name_about_tv);
        ipText = findViewById(R.id.tv_ip_about_tv);
        versionText = findViewById(R.id.tv_version_about_tv);
        deviceIdText = findViewById(R.id.tv_device_id_about_tv);
        usbText = findViewById(R.id.tv_usb_about_tv);
        memoryText = findViewById(R.id.tv_memory_about_tv);
        storageText = findViewById(R.id.tv_storage_about_tv);
        // Registered before the connection check, so both branches leave it registered and
        // onDestroy removes it either way.
        TvConnection.getInstance().addPacketListener(this);
        if (!TvConnection.getInstance().isConnected()) {
            // Without a link, only the name field says there is no TV; the other fields keep their
            // layout text and no request is sent.
            nameText.setText(R.string.manager_log_no_tv);
            return;
        }
        // These fields come from the log-in answer already held in SearchConfig, with no new
        // request, so they show at once.
        showLogin(SearchConfig.getInstance().getLoginPacket());
        TvConnection.getInstance().sendPacket(new GetTvRAMReq());
        TvConnection.getInstance().sendPacket(new GetTvDiskInfo());
    }

    private void showLogin(LoginPacketReq login) {
        String name = DeviceSearcher.currentDev.getBoxName();
        // An empty box name shows the unknown text instead.
        nameText.setText(getString(R.string.about_tv_name, TextUtils.isEmpty(name) ? getString(R.string.about_tv_unknown) : name));
        ipText.setText(getString(R.string.about_tv_ip, TvConnection.getInstance().getIp()));
        versionText.setText(getString(R.string.about_tv_version, login.mTvVersion));
        deviceIdText.setText(getString(R.string.about_tv_device_id, TextUtils.isEmpty(login.tvDeviceId)
                ? getString(R.string.about_tv_unknown) : login.tvDeviceId));
        // usbStatus 1 means a disk is in; any other value, 0 included, shows it as out.
        usbText.setText(getString(R.string.about_tv_usb, getString(login.usbStatus == 1
                ? R.string.about_tv_usb_in : R.string.about_tv_usb_out)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // The cast below assumes that a packet with the memory control type is a GetTvRAMReq; the
        // disk branch makes the same assumption for GetTvDiskInfo.
        if (packet.getCtrlType() == PacketFactory.REQUST_GET_MEMORY) {
            GetTvRAMReq ram = (GetTvRAMReq) packet;
            // formatFileSize turns the byte counts for total and free memory into short readable
            // sizes.
            memoryText.setText(getString(R.string.about_tv_memory, Formatter.formatFileSize(this, ram.totalMemory),
                    Formatter.formatFileSize(this, ram.availMemory)));
        } else if (packet.getCtrlType() == PacketFactory.REQ_TV_DISK_INFO) {
            GetTvDiskInfo disks = (GetTvDiskInfo) packet;
            StringBuilder text = new StringBuilder();
            if (disks.data != null) {
                for (StorageInfoEntity disk : disks.data) {
                    // One line per disk. The newline goes in front of every line but the first,
                    // because the builder is still empty for the first: disks A and B give
                    // "A…\nB…".
                    text.append(text.length() > 0 ? "\n" : "").append(getString(R.string.about_tv_storage,
                            disk.name, Formatter.formatFileSize(this, disk.availableSpace)));
                }
            }
            // Set even when data is null or empty, so an empty answer clears the field.
            storageText.setText(text);
        }
    }
}
