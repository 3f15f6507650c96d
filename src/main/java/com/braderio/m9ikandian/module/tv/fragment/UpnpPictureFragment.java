/*
 * Lists pictures for selection with pull-to-refresh, and reports a page start to SessionTracker.
 * Once the content view exists, the RecyclerView gets UpnpPictureLayoutManager and the SpringView
 * gets its listener, header and footer. A read-storage permission check then either starts an
 * UpnpPictureLoadTask or shows the warning in the empty view. The adapter is created elsewhere and
 * installed through the static setAdapter, while the other static methods expose the views and a
 * rescan.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.annotation.Nullable;

import app.common.ToastUtil;
import app.kit.base.module.tv.R;
import app.kit.base.module.tv.fragment.UpnpPictureLayoutManager;
import app.kit.base.module.tv.fragment.UpnpPictureLoadTask;
import app.kit.base.module.tv.fragment.UpnpPictureSpringListener;
import com.braderio.m9ikandian.uikit.springview.SpringFooterView;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;
import app.kit.base.track.SessionTracker;

import app.kit.base.module.tv.adapter.UpnpPictureAdapter;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.util.ArrayList;

public class UpnpPictureFragment extends BaseFragment {

    /**
     * Static, so every instance of this fragment shares the same list.
     */
    public static ArrayList<UpnpRecyclerBean> recyclerBeanList = new ArrayList<>();

    public Context mContext;

    public RecyclerView recyclerView;

    public UpnpPictureAdapter adapter;

    public TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upnp_video_image_music;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker is notified on every onStart, so each return to this fragment counts as a
        // new page start, not only its first creation.
        SessionTracker.getInstance().onPageStart();
    }

    @Override
    public void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        initView();
        initSpringView();
        // The check comes last because its denied branch writes to emptyView, which initView looks
        // up.
        checkStoragePermission();
    }

    private void initSpringView() {
        SpringView springView = (SpringView) findView(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new UpnpPictureSpringListener(this, springView));
        springView.setHeader(new SpringHeaderView(getActivity()));
        springView.setFooter(new SpringFooterView(getActivity()));
    }

    public static  RecyclerView getRecyclerView(UpnpPictureFragment fragment){
        return fragment.recyclerView;
    }
    public static  TextView getEmptyView(UpnpPictureFragment fragment){
        return fragment.emptyView;
    }
    public static  void refreshFiles(UpnpPictureFragment fragment){
        // A rescan reruns the permission check, so a revoked permission shows the warning again
        // instead of loading.
        fragment.checkStoragePermission();
    }
    private void initView() {
        // This layout's list uses the id rcv_upup_video, unlike the music and video fragments,
        // which use rcv_upup_video_music.
        recyclerView = (RecyclerView) findView(R.id.rcv_upup_video);
        recyclerView.setLayoutManager(new UpnpPictureLayoutManager(this,getActivity(),2));
        emptyView = (TextView) findView(R.id.tv_npnp_nothing);
    }

    private void checkStoragePermission() {
        boolean grantSDcard = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (grantSDcard) {
            // A new load task is constructed on each call.
            new UpnpPictureLoadTask(this).execute();
        } else {
            ToastUtil.showToast(mContext, "权限不足，请到手机设置-权限管理-允许读写存储");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("权限不足，请退出应用并到手机设置-权限管理-允许读写存储,");
        }
    }
    /**
     * Returns its argument, so a caller can assign and use the adapter in one expression.
     */
    public static UpnpPictureAdapter setAdapter(UpnpPictureFragment fragment, UpnpPictureAdapter adapter) {
        fragment.adapter=adapter;
        return adapter;
    }

    public static UpnpPictureAdapter getAdapter(UpnpPictureFragment fragment){
        return fragment.adapter;
    }
}
