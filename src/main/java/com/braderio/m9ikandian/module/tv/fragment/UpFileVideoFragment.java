/*
 * Shows the device's local videos in a multi-select list with pull-to-refresh.
 * onContentViewCreated looks up the views, builds the adapter over fileEntities and attaches the
 * SpringView, then checks read-storage permission. With permission, LocalFileUtils scans and calls
 * onFilesLoaded, which hands the result to UpFileRefreshTask on the UI thread. Adapter taps come
 * back through onItemToggled, which flips the entity's flag and rebuilds selectedEntities for the
 * floating view. The static methods expose the empty view, the adapter and a rescan to other
 * classes.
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
import app.kit.base.module.tv.fragment.UpFileLayoutManager;
import app.kit.base.module.tv.fragment.UpFileRefreshTask;
import app.kit.base.module.tv.fragment.UpFileSpringListener;
import com.braderio.m9ikandian.uikit.springview.SpringFooterView;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;

import app.kit.base.module.tv.adapter.FileListAdapter;
import app.tv.media.LocalFileUtils;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;
import com.braderio.m9ikandian.module.tv.view.UpFileFloatView;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.util.ArrayList;
import java.util.List;

public class UpFileVideoFragment extends BaseFragment
        implements LocalFileUtils.LocalFileListener, FileListAdapter.ItemToggleListener {

    public static final String TAG = "UpFileVideoFragment";

    /**
     * Static, so one list is shared by every instance of this fragment and outlives each of them.
     */
    public static ArrayList<UpnpRecyclerBean> recyclerBeanList = new ArrayList<>();

    public Context mContext;

    public RecyclerView recyclerView;

    public FileListAdapter adapter;

    public TextView emptyView;

    public UpFileFloatView floatView;

    /**
     * Backing data for the adapter; positions reported to onItemToggled are used directly as
     * indices into this list.
     */
    public List<LocalFileEntity> fileEntities = new ArrayList<>();

    /**
     * updateSelectedFiles empties and refills this same instance on each toggle, so afterwards it
     * holds the selected entries in fileEntities order.
     */
    public List<LocalFileEntity> selectedEntities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_file_video;
    }

    @Override
    public void onItemToggled(int position) {
        // The position must be a valid index into fileEntities or get throws. For example, tapping
        // position 3 whose flag is false sets it to true, the whole list is redrawn, and
        // selectedEntities then includes that entity.
        fileEntities.get(position).isSelected = !fileEntities.get(position).isSelected;
        adapter.notifyDataSetChanged();
        updateSelectedFiles();
    }

    @Override
    public void onFilesLoaded(final List<LocalFileEntity> files, final int count) {
        // The scan result is applied through runOnUiThread so the list and views change on the
        // main thread. If the fragment is no longer attached, the result is dropped. count is not
        // used.
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new UpFileRefreshTask(this, files));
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
        springView.setListener(new UpFileSpringListener(this, springView));
        springView.setHeader(new SpringHeaderView(getActivity()));
        springView.setFooter(new SpringFooterView(getActivity()));
    }

    /**
     * A rescan is the permission check run again: with permission it starts a new loadVideos scan,
     * and without it the warning is shown again.
     */
    public static void refreshFiles(UpFileVideoFragment fragment) {
        fragment.checkStoragePermission();
    }

    public static TextView getEmptyView(UpFileVideoFragment fragment) {
        return fragment.emptyView;
    }

    public static FileListAdapter getAdapter(UpFileVideoFragment fragment) {
        return fragment.adapter;
    }

    private void initView() {
        recyclerView = (RecyclerView) findView(R.id.rcv_upup_video_music);
        floatView = (UpFileFloatView) findView(R.id.uf_view);
        recyclerView.setLayoutManager(new UpFileLayoutManager(this, getActivity(), 2));
        emptyView = (TextView) findView(R.id.tv_npnp_nothing);
        adapter = new FileListAdapter(getContext(), fileEntities);
        // Registering this fragment as the item listener routes taps to onItemToggled;
        // multi-select is then enabled on the adapter.
        adapter.setItemListener(this);
        adapter.setMultiSelect(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * With read permission a scan starts and reports to onFilesLoaded. Without it, a toast
     * appears and the empty view shows the message; no permission request is made here.
     */
    private void checkStoragePermission() {
        // Only PERMISSION_GRANTED counts, so both the denied and the app-op-denied results take
        // the else branch.
        boolean grantSDcard = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (grantSDcard) {
            LocalFileUtils.getInstance().loadVideos(getContext(), this);
        } else {
            ToastUtil.showToast(mContext, "权限不足，请到手机设置-权限管理-允许读写存储");
            // Visibility is set explicitly so the message shows even if the empty view was hidden
            // before.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("权限不足，请退出应用并到手机设置-权限管理-允许读写存储,");
        }
    }

    /**
     * Rebuilds the selection from scratch instead of adding or removing one item. For example,
     * flags [true, false, true] give a two-item list holding entries 0 and 2, which is then passed
     * to the float view.
     */
    private void updateSelectedFiles() {
        selectedEntities.clear();
        for (LocalFileEntity localFileEntity : fileEntities) {
            if (localFileEntity.isSelected) {
                selectedEntities.add(localFileEntity);
            }
        }
        floatView.setSelectedFiles(selectedEntities);
    }
}
