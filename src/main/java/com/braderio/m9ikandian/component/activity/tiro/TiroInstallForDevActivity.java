/*
 * Shows the install instructions for one box type, with the title built from the box id passed in
 * the intent.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.Intent;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.box.BoxBindingManager;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.common.view.title.TitleBar;

public class TiroInstallForDevActivity extends BaseActivity {

    private int boxId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiro_other;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // The box id falls back to 1 when the caller supplies no "boxId" extra, as the launch from
        // TiroNoPushFragment does.
        boxId = getIntent().getIntExtra("boxId", 1);
    }

    @Override
    protected void initView() {
        findView(R.id.tv_one_tiro_install_ac).setOnClickListener(this);
        findView(R.id.tv_two_tiro_install_ac).setOnClickListener(this);
    }

    @Override
    protected View createTitleBar() {
        // The title starts with the box type that BoxBindingManager reports for boxId, so
        // parseIntent must have set boxId before this runs.
        return new TitleBar.Builder(this)
                .setTitle(BoxBindingManager.getInstance().getBoxType(boxId) + "安装方式")
                .setBackgroundColor(R.color.titlebar_bg)
                .create();
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View v, int id) {
        switch (id) {
            default:
                break;
        }

    }

    @Override
    protected void initData() {

    }

}
