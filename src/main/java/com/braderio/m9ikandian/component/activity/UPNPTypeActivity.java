/*
 * Hosts one screen-casting fragment chosen by the int extra EXTRA_UPNP_TYPE and gives the page a
 * matching title.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpPictureFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;

public class UPNPTypeActivity extends BaseActivity {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_MUSIC = 2;
    private final String LOG_TAG = "UpnpTypeActivity";
    public static final String EXTRA_UPNP_TYPE = "extra_upnp_type";
    private int upnpType;
    private String titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upnp_type;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // A missing extra gives TYPE_PICTURE.
        upnpType = intent.getIntExtra(EXTRA_UPNP_TYPE, 0);
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initData() {
        Fragment targetFragment;
        // Any value other than TYPE_PICTURE or TYPE_VIDEO, unknown ones included, falls through to
        // the music fragment.
        if (upnpType == TYPE_PICTURE) {
            targetFragment = new UpnpPictureFragment();
            titleText = "图片投屏";
        } else if (upnpType == TYPE_VIDEO) {
            targetFragment = new UpnpVideoFragment();
            titleText = "视频投屏";
        } else {
            targetFragment = new UpnpMusicFragment();
            titleText = "音乐投屏";
        }
        // replace swaps out whatever the container holds, so only one fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_upnp_type, targetFragment).commit();

    }

    @Override
    protected View createTitleBar() {
        // titleText is assigned only in initData, so it is still null if the title bar is built
        // before that runs.
        return new TitleBar.Builder(this).setTitle(titleText).create();
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View view, int vid) {
    }

}
