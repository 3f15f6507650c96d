/*
 * Lists music entries for selection with pull-to-refresh. Once the content view exists it finds
 * the RecyclerView and the empty view, installs UpnpMusicLayoutManager and the SpringView, then
 * checks read-storage permission and, if granted, starts an UpnpMusicLoadTask. No adapter is built
 * here: other classes install one through the static setAdapter and read the views through the
 * static getters. Selection state lives in the static recyclerBeanList, where each bean has a
 * selectAll flag and a path list whose entries carry their own selected flag.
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
import app.kit.base.module.tv.fragment.UpnpMusicLayoutManager;
import app.kit.base.module.tv.fragment.UpnpMusicLoadTask;
import app.kit.base.module.tv.fragment.UpnpMusicSpringListener;
import com.braderio.m9ikandian.uikit.springview.SpringFooterView;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;

import app.kit.base.module.tv.adapter.UpnpMusicAdapter;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.util.ArrayList;

public class UpnpMusicFragment extends BaseFragment {

    /**
     * Static, so the beans and their selection flags are shared by every instance and remain after
     * any one fragment is gone.
     */
    public static ArrayList<UpnpRecyclerBean> recyclerBeanList = new ArrayList<>();

    public Context mContext;

    public RecyclerView recyclerView;

    public UpnpMusicAdapter adapter;

    public View contentView;

    public TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upnp_video_music;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        initView();
        initSpringView();
        checkStoragePermission();
    }

    private void initSpringView() {
        SpringView springView = (SpringView) findView(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new UpnpMusicSpringListener(this, springView));
        springView.setHeader(new SpringHeaderView(getActivity()));
        springView.setFooter(new SpringFooterView(getActivity()));
    }

    /**
     * Resets both levels of selection, and an empty list is left untouched. Each bean's path list
     * must be non-null, or getPathList().size() throws.
     */
    public void clearSelection() {
        if (recyclerBeanList != null && recyclerBeanList.size() > 0) {
            for (int i = 0; i < recyclerBeanList.size(); i++) {
                recyclerBeanList.get(i).selectAll = false;
                for (int k = 0; k < recyclerBeanList.get(i).getPathList().size(); k++) {
                    recyclerBeanList.get(i).getPathList().get(k).selected = false;
                }
            }
        }
    }

    /**
     * Leaves selectAll true only when every path is selected. For paths [true, true, false], the
     * flag is set to true twice, then to false at the third entry, and the loop breaks. A bean
     * with an empty path list is not touched, so its selectAll keeps its previous value.
     */
    private void updateSelectAllState() {
        if (recyclerBeanList != null && recyclerBeanList.size() > 0) {
            for (int i = 0; i < recyclerBeanList.size(); i++) {
                for (int j = 0; j < recyclerBeanList.get(i).getPathList().size(); j++) {
                    if (!recyclerBeanList.get(i).getPathList().get(j).selected) {
                        recyclerBeanList.get(i).selectAll = false;
                        break;
                    } else {
                        recyclerBeanList.get(i).selectAll = true;
                    }
                }
            }
        }
    }

    public static  RecyclerView getRecyclerView(UpnpMusicFragment fragment){
        return fragment.recyclerView;
    }
    public static  TextView getEmptyView(UpnpMusicFragment fragment){
        return fragment.emptyView;
    }
    public static  void refreshFiles(UpnpMusicFragment fragment){
        fragment.checkStoragePermission();
    }
    private void initView() {
        recyclerView = (RecyclerView) findView(R.id.rcv_upup_video_music);
        // Uses mContext, which onContentViewCreated assigns before calling initView.
        recyclerView.setLayoutManager(new UpnpMusicLayoutManager(this,mContext));
        emptyView = (TextView) findView(R.id.tv_npnp_nothing);
    }

    private void checkStoragePermission() {
        boolean grantSDcard = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (grantSDcard) {
            // A new task is constructed on every call, including each rescan through refreshFiles.
            new UpnpMusicLoadTask(this).execute();
        } else {
            ToastUtil.showToast(mContext, "权限不足，请到手机设置-权限管理-允许读写存储");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("权限不足，请退出应用并到手机设置-权限管理-允许读写存储,");
        }
    }

    /**
     * Returns its argument, so a caller can store the adapter and use it in one expression.
     */
    public static UpnpMusicAdapter setAdapter(UpnpMusicFragment fragment, UpnpMusicAdapter adapter) {
        fragment.adapter=adapter;
        return adapter;
    }

    public static UpnpMusicAdapter getAdapter(UpnpMusicFragment fragment){
        return fragment.adapter;
    }
}
