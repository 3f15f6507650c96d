/*
 * Shows the image items passed in the launching intent's "list" extra in a four-column grid, then
 * returns the adapter's current data to the caller on exit. The back key and the back icon share
 * one exit path. If the adapter holds no items, a confirm dialog appears instead, and confirming
 * it resets the UPnP player and session tracker before closing without a result. init must run
 * before that exit path, because it creates the adapter that finishWithList reads.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.client.core.module.tv.adapter.ImageAdapter;
import app.client.core.module.tv.R;
import app.tv.media.UpnpPlayer;
import app.kit.base.track.SessionTracker;

import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.component.dialog.DialogUpnpConnect;

import java.util.ArrayList;

/**
 * 图片页面
 */

public class UpnpImageListActivity extends BaseActivity implements DialogUpnpConnect.OnDialogClickListener,
        View.OnClickListener {
    /**
     * Passed to setResult together with the remaining list when the page closes normally.
     */
    public static int RESULT_CODE = 3031;
    public RecyclerView recyclerView;
    public ArrayList<IconifiedText> list = new ArrayList<>();
    public ImageAdapter adapter;
    public DialogUpnpConnect connectDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upnp_list_activity;
    }

    @Override
    public void init(@Nullable Bundle bundle) {
        list.clear();
        // This local shadows the field. Its items are copied into the field list that the adapter
        // shows, and the field is cleared first so a repeated init does not add the items
        // twice.
        ArrayList<IconifiedText> list = this.getIntent().getParcelableArrayListExtra("list");
        this.list.addAll(list);
        initView();
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_upnp_images_videos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageAdapter(UpnpImageListActivity.this, list);
        recyclerView.setAdapter(adapter);
        findView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finishWithList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishWithList();
        }
    }

    /**
     * 列表为空时弹出提示框，否则返回剩余列表并关闭页面
     */
    private void finishWithList() {
        // Reads the adapter's data rather than the list passed in, so the result holds whatever
        // the adapter has at this moment.
        list = adapter.getData();
        // With no items left, the dialog is shown and the activity stays open; the early return
        // skips setResult.
        if (list.size() == 0) {
            connectDialog = new DialogUpnpConnect();
            connectDialog.setTexts(getString(R.string.back_tips), getString(R.string.back_tips_content),
                    getString(R.string.cancel),
                    getString(R.string.confirm));
            connectDialog.setOnDialogClickListener(this);
            connectDialog.show(getSupportFragmentManager(), "");
            return;
        }
        Intent subList = new Intent();
        subList.putExtra("list", list);
        setResult(RESULT_CODE, subList);
        finish();
    }

    @Override
    public void onDialogClick(View view) {
        // Any click reported to this listener clears player state, turns off auto-next and
        // repeat-all, and resets tracking before finishing without setResult.
        UpnpPlayer.getInstance().reset();
        UpnpPlayer.getInstance().autoNextEnabled = false;
        UpnpPlayer.getInstance().repeatAll = false;
        SessionTracker.getInstance().reset();
        finish();
    }
}
