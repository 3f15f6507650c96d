/*
 * Lists videos with pull-to-refresh and opens the player screen at a chosen position. Setup
 * follows the same order as the other Upnp fragments: views and UpnpVideoLayoutManager in
 * initView, the SpringView next, then a read-storage permission check that starts an
 * UpnpVideoLoadTask or shows the warning. The adapter is installed from outside through
 * setAdapter. openPlayerAt reads only the first bean of the static recyclerBeanList, starts
 * UpnpPlayer when a TV connection exists, and for any non-empty list launches
 * UpnpShowMusicActivity with the list and position.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.annotation.Nullable;

import app.common.ToastUtil;
import app.kit.base.module.tv.R;
import app.kit.base.module.tv.fragment.UpnpVideoLayoutManager;
import app.kit.base.module.tv.fragment.UpnpVideoLoadTask;
import app.kit.base.module.tv.fragment.UpnpVideoSpringListener;
import com.braderio.m9ikandian.uikit.springview.SpringFooterView;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;

import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;
import app.kit.base.module.tv.adapter.UpnpVideoAdapter;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.activity.UpnpShowMusicActivity;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.util.ArrayList;

public class UpnpVideoFragment extends BaseFragment {

    public Context mContext;

    /**
     * 图片视频音乐文件列表
     */
    public static ArrayList<UpnpRecyclerBean> recyclerBeanList = new ArrayList<>();

    /**
     * 图片视频音乐文件列表
     */
    public RecyclerView recyclerView;

    public UpnpVideoAdapter adapter;

    public TextView emptyView;

    /**
     * openPlayerAt replaces this with the first bean's path list, so after a launch it refers to
     * that list rather than the initial empty one.
     */
    public ArrayList<IconifiedText> list = new ArrayList<IconifiedText>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upnp_video_music;
    }

    @Override
    public void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        initView();
        initSpringView();
        // Runs after initView because the denied branch writes to emptyView.
        checkStoragePermission();
    }



    private void initSpringView() {
        SpringView springView = (SpringView) findView(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new UpnpVideoSpringListener(this, springView));
        springView.setHeader(new SpringHeaderView(getActivity()));
        springView.setFooter(new SpringFooterView(getActivity()));
    }

    public static  RecyclerView getRecyclerView(UpnpVideoFragment fragment){
        return fragment.recyclerView;
    }
    public static  TextView getEmptyView(UpnpVideoFragment fragment){
        return fragment.emptyView;
    }

    public static  void refreshFiles(UpnpVideoFragment fragment){
        fragment.checkStoragePermission();
    }
    private void initView() {
        recyclerView = (RecyclerView) findView(R.id.rcv_upup_video_music);
        recyclerView.setLayoutManager(new UpnpVideoLayoutManager(this,getActivity(),2));
        emptyView = (TextView) findView(R.id.tv_npnp_nothing);
    }

    private void checkStoragePermission() {
        boolean grantSDcard = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (grantSDcard) {
            // A new load task is constructed on each call, including rescans through refreshFiles.
            new UpnpVideoLoadTask(this).execute();
        } else {
            ToastUtil.showToast(mContext, "权限不足，请到手机设置-权限管理-允许读写存储");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("权限不足，请退出应用并到手机设置-权限管理-允许读写存储,");
        }
    }

    /**
     * 跳转播放控制界面
     */
    public void openPlayerAt(int position) {
        // Two guards show the same toast: no beans loaded, or a first bean with no paths. Only
        // recyclerBeanList.get(0) is used, and later beans are ignored.
        if (recyclerBeanList == null || recyclerBeanList.size() == 0) {
            ToastUtil.showToast(mContext, "请先选择项目再投屏");
            return;
        }

        this.list = recyclerBeanList.get(0).getPathList();
        if (list.size() == 0) {
            ToastUtil.showToast(mContext, "请先选择项目再投屏");
            return;
        }
        Intent intent = new Intent(mContext, UpnpShowMusicActivity.class);
        // Without a TV connection, the intent is flagged "native" and UpnpPlayer is not started.
        // With a connection, the player receives the whole list and the starting index before the
        // activity opens. For example, when connected with 5 paths and position 2, it calls
        // setPlaylist(list, 2) and start, and the intent carries currentPosition 2.
        if (!TvConnection.getInstance().isConnected()) {
            intent.putExtra("native", true);
        } else {
            UpnpPlayer.getInstance().setPlaylist(list, position);
            UpnpPlayer.getInstance().start(mContext);
        }
        // Cleared before every launch, in either branch.
        UpnpShowMusicActivity.isRestored = false;
        intent.putExtra("list", list);
        intent.putExtra("currentPosition", position);
        mContext.startActivity(intent);
    }

    /**
     * Returns its argument, so a caller can store the adapter and use it in one expression.
     */
    public static UpnpVideoAdapter setAdapter(UpnpVideoFragment fragment, UpnpVideoAdapter adapter) {
        fragment.adapter=adapter;
        return adapter;
    }

    public static UpnpVideoAdapter getAdapter(UpnpVideoFragment fragment){
        return fragment.adapter;
    }
}
