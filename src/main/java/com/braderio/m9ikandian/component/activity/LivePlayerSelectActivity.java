/*
 * Shows a plain list that is filled once the backend's app list arrives; until then, and after an
 * error, the list stays empty. A tap stores the chosen app's name and package through
 * SettingUtil.saveLivePlayer, where getLivePlayer reads them back, and then closes the screen.
 */
package com.braderio.m9ikandian.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.common.utils.SettingUtil;

import java.util.List;

import app.common.ToastUtil;
import app.common.net.HttpEngine;
import app.common.net.RequestTask2;
import app.common.net.UploadListener;

/**
 * Picks the TV app live channels are played with (the settings page's live player row): the
 * play-source apps the backend lists; a tap keeps the app in the settings and closes the list.
 */
public class LivePlayerSelectActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The platform's list layout, whose ListView has the id android.R.id.list that init looks
        // up.
        return android.R.layout.list_content;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        final ListView list = findView(android.R.id.list);
        new RequestTask2(HttpEngine.getInstance()).execute(new UploadListener<List<AppInfoModel>>() {
            @Override
            public void onDataLoaded(final List<AppInfoModel> apps) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(LivePlayerSelectActivity.this, android.R.layout.simple_list_item_1);
                // Names are added in the same order as apps, so a row's position is also its index
                // in apps.
                for (AppInfoModel app : apps) {
                    adapter.add(app.getName());
                }
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppInfoModel app = apps.get(position);
                        // Replaces any earlier pick; the screen then closes with no result set.
                        SettingUtil.saveLivePlayer(LivePlayerSelectActivity.this, new SettingUtil.LivePlayer(app.getName(), app.getPackagename()));
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Only the message is shown; the list stays empty and nothing is saved.
                ToastUtil.show(LivePlayerSelectActivity.this, msg);
            }
        });
    }
}
