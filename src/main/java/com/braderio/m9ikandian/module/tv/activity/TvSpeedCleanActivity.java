/*
 * Runs a one-shot speed-up on the connected TV and shows its result. On init it binds the views,
 * starts an HTTP request whose response goes to a SpeedDataListener, registers for TvConnection
 * packets, and sends a TvSpeedCleanReq with showToast 0. A looping frame animation runs on the
 * wifi icon until a REQUST_NET_SPEED_CLEAN reply arrives in onPacketReceived. That reply shows the
 * percentage, relabels the button and sets speedFinished, so the button then closes the screen.
 * Leaving through the cancel title or the back key sends the request again with showToast 1.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.net.ApiManager;
import app.common.net.RequestTask2;
import com.client.app.module.tv.R;
import com.braderio.m9ikandian.module.tv.adapter.SpeedCleanPresenter;
import com.braderio.m9ikandian.module.tv.support.SpeedDataListener;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.TvSpeedCleanReq;

public class TvSpeedCleanActivity extends BaseActivity implements View.OnClickListener, PlayerListener {
    public ImageView wifiIcon;
    public AnimationDrawable loadingAnimation;
    public TextView successTipsText;
    public TextView oneKeySpeedButton;
    public RecyclerView recyclerView;
    public SpeedCleanPresenter presenter;
    /**
     * Stays false until the first progress reply arrives; until then the one-key button ignores
     * taps.
     */
    public boolean speedFinished;
    public int percent;

    /**
     * The argument is copied into showToast: this activity sends 0 when it opens and 1 when the
     * user cancels or presses back.
     */
    private void sendCleanRequest(int param) {
        TvSpeedCleanReq req = new TvSpeedCleanReq();
        req.showToast = param;
        TvConnection.getInstance().sendPacket(req);
    }

    /**
     * The response is handed to a SpeedDataListener that holds this activity.
     */
    private void fetchSpeedData() {
        RequestTask2 requestTask2 = new RequestTask2(ApiManager.getInstance());
        requestTask2.request(new SpeedDataListener(this));
    }

    public TextView cancelTitleText, completeTitleText;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        bindViews();
        initData();
    }

    /**
     * The activity registers as a packet listener before sending the clean request, so the TV's
     * progress reply can reach onPacketReceived.
     */
    private void initData() {
        speedFinished = false;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fetchSpeedData();
        TvConnection.getInstance().addPacketListener(this);
        sendCleanRequest(0);
    }


    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_clean;
    }


    private void bindViews() {
        cancelTitleText = findViewById(R.id.tv_cancel_title_depth_speed_ac);
        cancelTitleText.setOnClickListener(this);
        completeTitleText = findViewById(R.id.tv_complete_title_depth_speed_ac);
        completeTitleText.setOnClickListener(this);
        wifiIcon = findViewById(R.id.iv_wifi_tv_net_clean_ac);
        successTipsText = findViewById(R.id.tv_speed_success_tips_tv_net_clean_ac);
        oneKeySpeedButton = findViewById(R.id.tv_one_key_speed_tv_net_clean_ac);
        oneKeySpeedButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rcv_tv_net_clean_ac);
        successTipsText.setVisibility(View.GONE);
        completeTitleText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // The cancel title closes the screen and also sends showToast 1; the complete title only
        // closes it.
        if (clickId == R.id.tv_cancel_title_depth_speed_ac) {
            finish();
            sendCleanRequest(1);
        } else if (clickId == R.id.tv_one_key_speed_tv_net_clean_ac) {
            // Taps before the reply do nothing, so the user cannot leave through this button while
            // the speed-up is still running.
            if (speedFinished) {
                finish();
            }
        } else if (clickId == R.id.tv_complete_title_depth_speed_ac) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the same showToast 1 request as the cancel title.
        super.onBackPressed();
        sendCleanRequest(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The background is set again on each onStart and cast to AnimationDrawable;
        // setOneShot(false) keeps the frames looping until onPacketReceived stops them.
        wifiIcon.setBackgroundResource(R.drawable.anim_tv_net_clean_wife);
        loadingAnimation = (AnimationDrawable) wifiIcon.getBackground();
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();

    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // 电视加速进度回包
        if (packet.getCtrlType() == PacketFactory.REQUST_NET_SPEED_CLEAN) {
            // Any reply of this type marks the run finished, even below 100: for example, 42 shows
            // "已提速42%", while 100 or more shows the success string resource.
            percent = ((TvSpeedCleanReq) packet).getPercent();
            Log.d("TvSpeedCleanActivity", "  percent" + percent);
            String tips = percent >= 100 ? getString(R.string.tv_net_clean_suess_tips) : String.format("已提速%s", percent + "%");
            successTipsText.setText(tips);
            successTipsText.setVisibility(View.VISIBLE);
            oneKeySpeedButton.setText("加速完成");
            speedFinished = true;
            // The null check covers a reply that arrives before onStart has created the animation.
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }

    }
}
