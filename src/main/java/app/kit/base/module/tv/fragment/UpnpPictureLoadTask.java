/*
 * Runs UpnpMediaLoader for images off the main thread. Back on the main thread, it stores the
 * groups in the fragment's static list and, if the view still exists, sets a new
 * UpnpPictureAdapter over the one group's items. Each run builds a fresh adapter instead of
 * refreshing the old one.
 */
package app.kit.base.module.tv.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.kit.base.module.tv.adapter.UpnpPictureAdapter;
import app.tv.media.LocalFileUtils;

import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.module.tv.fragment.UpnpPictureFragment;

import java.util.ArrayList;

/**
 * Loads the phone's files for the picture tab off the main thread, then shows them in the tab's list
 * (or the empty line when there are none).
 */
public class UpnpPictureLoadTask extends AsyncTask<Void, Void, ArrayList<UpnpRecyclerBean>> {

    private final UpnpPictureFragment fragment;
    private final Context context;

    public UpnpPictureLoadTask(UpnpPictureFragment fragment) {
        this.fragment = fragment;
        // Uses the application context for the background load, so the load does not hold the
        // fragment's context.
        this.context = fragment.mContext.getApplicationContext();
    }

    @Override
    protected ArrayList<UpnpRecyclerBean> doInBackground(Void... voids) {
        return UpnpMediaLoader.load(context, LocalFileUtils.TYPE_IMAGE, "全部图片");
    }

    @Override
    protected void onPostExecute(ArrayList<UpnpRecyclerBean> groups) {
        // The list is stored before the view check, so it is updated even when the tab's view is
        // already gone.
        UpnpPictureFragment.recyclerBeanList = groups;
        if (fragment.getView() == null) {
            return;
        }
        boolean empty = groups.isEmpty();
        UpnpPictureFragment.getEmptyView(fragment).setVisibility(empty ? View.VISIBLE : View.GONE);
        UpnpPictureFragment.getEmptyView(fragment).setText("没有找到文件");
        // The loader returns either no group or one group. An empty result gets a new empty item
        // list, since groups.get(0) would throw; otherwise the adapter shows the one group's
        // items.
        UpnpPictureFragment.getRecyclerView(fragment).setAdapter(UpnpPictureFragment.setAdapter(fragment,
                new UpnpPictureAdapter(fragment, empty ? new UpnpRecyclerBean().getPathList() : groups.get(0).getPathList())));
    }
}
