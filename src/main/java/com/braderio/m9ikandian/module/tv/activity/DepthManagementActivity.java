/*
 * init registers for TV packets and asks for memory when linked. A tap on the button builds the
 * open request from the stored log-in answer, shows an opening message and sends it;
 * onPacketReceived replaces that message once the TV answers. The listener lives from init to
 * onDestroy.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.SearchConfig;
import app.common.ToastUtil;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.DepthManagementModel;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.OpenAppResp;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvRAMReq;
import com.client.app.module.tv.R;

/**
 * The deep management: the TV's manager (the app's TV side, as the TV named itself at the
 * hand-shake) does it on the TV. The screen shows the TV's memory and the apps running in the
 * background (packet 30); the button has the TV open its manager (DepthManagementModel, packet 23)
 * and shows what the TV answers (26).
 */
public class DepthManagementActivity extends BaseActivity implements PlayerListener, View.OnClickListener {

    public TextView memoryText;
    public TextView resultText;
    public TextView openButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_depth_management;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_depth_management)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.text_tv_clean_tv_speed) : title);
        memoryText = findViewById(R.id.tv_memory_depth_management);
        resultText = findViewById(R.id.tv_result_depth_management);
        openButton = findViewById(R.id.tv_button_depth_management);
        openButton.setOnClickListener(this);
        TvConnection.getInstance().addPacketListener(this);
        // Without a link, no memory request goes out and the memory field says there is no TV.
        if (TvConnection.getInstance().isConnected()) {
            TvConnection.getInstance().sendPacket(new GetTvRAMReq());
        } else {
            memoryText.setText(R.string.manager_log_no_tv);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the open button is handled, and it is the only view this listener is set on in
        // init.
        if (v.getId() != R.id.tv_button_depth_management) {
            return;
        }
        LoginPacketReq tv = SearchConfig.getInstance().getLoginPacket();
        // Both a live link and the stored log-in answer are needed, since the request is built
        // from the latter.
        if (!TvConnection.getInstance().isConnected() || tv == null) {
            ToastUtil.show(this, getString(R.string.manager_log_no_tv));
            return;
        }
        DepthManagementModel model = new DepthManagementModel();
        // The package name and version are the TV side's own, as it gave them at log-in.
        model.packName = tv.packageName;
        model.versionCode = tv.mTvVersion;
        // This text stays until a RESPONSE_OPEN packet arrives; nothing here times it out.
        resultText.setText(R.string.depth_manage_opening);
        TvConnection.getInstance().sendPacket(model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.REQUST_GET_MEMORY) {
            GetTvRAMReq ram = (GetTvRAMReq) packet;
            // usedPercent fills the first slot and the app names the second; an empty list shows
            // the none text.
            memoryText.setText(getString(R.string.depth_manage_memory, ram.usedPercent,
                    TextUtils.isEmpty(ram.appNames) ? getString(R.string.depth_manage_none) : ram.appNames));
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_OPEN) {
            OpenAppResp open = (OpenAppResp) packet;
            // An empty app name falls back to the package name.
            String name = TextUtils.isEmpty(open.appName) ? open.packageName : open.appName;
            // resultCode 1 counts as opened; any other code shows the failure text with the same
            // name.
            resultText.setText(getString(open.resultCode == 1 ? R.string.depth_manage_opened : R.string.depth_manage_failed, name));
        }
    }
}
