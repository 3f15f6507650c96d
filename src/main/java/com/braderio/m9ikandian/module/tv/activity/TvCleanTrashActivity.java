/*
 * Drives a two-step exchange through TvConnection: askTrash requests the trash sizes, onClick
 * requests a clean, and onPacketReceived tells the two answers apart by their ctrl type. The
 * cleaning flag is set on click and cleared only by the clean answer. That answer also triggers a
 * fresh size request, so the totals show what remains. Registration in init and removal in
 * onDestroy bound the time in which answers reach the screen.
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
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.ComPacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.CleanTvTrashResp;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvTrashResp;
import com.client.app.module.tv.R;

/**
 * The TV's trash: asks the TV what it holds (packet 56) and shows it by kind; the clean button
 * has the TV clean it (packet 57), then shows how much went and asks again.
 */
public class TvCleanTrashActivity extends BaseActivity implements PlayerListener, View.OnClickListener {

    public TextView totalText;
    public TextView detailText;
    public TextView cleanButton;
    public TextView resultText;
    /**
     * Set while a clean request awaits its answer; clicks during that time are ignored, so this
     * screen runs one clean at a time.
     */
    public boolean cleaning;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_clean_trash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_clean_trash)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.text_tv_clean_one_key) : title);
        totalText = findViewById(R.id.tv_total_clean_trash);
        detailText = findViewById(R.id.tv_detail_clean_trash);
        resultText = findViewById(R.id.tv_result_clean_trash);
        cleanButton = findViewById(R.id.tv_button_clean_trash);
        cleanButton.setOnClickListener(this);
        TvConnection.getInstance().addPacketListener(this);
        // Called after registering, so the size answer is not missed.
        askTrash();
    }

    private void askTrash() {
        if (TvConnection.getInstance().isConnected()) {
            TvConnection.getInstance().sendPacket(new ComPacket(PacketFactory.REQUST_TRASH_SIZE));
        } else {
            // Without a connection nothing is sent, and the total line shows the message instead.
            totalText.setText(R.string.manager_log_no_tv);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_button_clean_trash || cleaning) {
            return;
        }
        if (!TvConnection.getInstance().isConnected()) {
            ToastUtil.show(this, getString(R.string.manager_log_no_tv));
            return;
        }
        cleaning = true;
        cleanButton.setText(R.string.trash_cleaning);
        TvConnection.getInstance().sendPacket(new ComPacket(PacketFactory.REQUST_CLEAN_TRASH));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // Answers arrive with the same type code as their request, so the request constants select
        // them here.
        if (packet.getCtrlType() == PacketFactory.REQUST_TRASH_SIZE) {
            GetTvTrashResp trash = (GetTvTrashResp) packet;
            // Sizes are byte counts, formatted into readable units by Formatter.formatFileSize.
            totalText.setText(Formatter.formatFileSize(this, trash.TotalSize));
            // The format string takes four sizes and one count in the order passed here: system
            // trash, install packages, their number, ads, memory.
            detailText.setText(getString(R.string.trash_detail, Formatter.formatFileSize(this, trash.systemTrash),
                    Formatter.formatFileSize(this, trash.cleanApkSize), trash.cleanApkNumber,
                    Formatter.formatFileSize(this, trash.adTrash), Formatter.formatFileSize(this, trash.memoryTrash)));
        } else if (packet.getCtrlType() == PacketFactory.REQUST_CLEAN_TRASH) {
            cleaning = false;
            cleanButton.setText(R.string.text_tv_clean_one_key);
            resultText.setText(getString(R.string.trash_cleaned, Formatter.formatFileSize(this, ((CleanTvTrashResp) packet).cleanedTrash)));
            // Asks again so the totals reflect what the clean left.
            askTrash();
        }
    }
}
