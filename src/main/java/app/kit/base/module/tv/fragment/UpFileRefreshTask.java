package app.kit.base.module.tv.fragment;

import android.view.View;

import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;
import com.braderio.m9ikandian.module.tv.fragment.UpFileVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a finished video scan into the send-video tab (on the main thread): the adapter's list
 * gets the scanned files, and the empty text shows when there are none.
 */
public class UpFileRefreshTask implements Runnable {

    public final UpFileVideoFragment fragment;
    public final List<LocalFileEntity> files;

    public UpFileRefreshTask(UpFileVideoFragment fragment, List<LocalFileEntity> files) {
        this.fragment = fragment;
        // The scanner reuses its list for the next scan, so keep a copy.
        this.files = new ArrayList<>(files);
    }

    @Override
    public void run() {
        fragment.fileEntities.clear();
        fragment.fileEntities.addAll(files);
        fragment.selectedEntities.clear();
        fragment.floatView.setSelectedFiles(fragment.selectedEntities);
        UpFileVideoFragment.getAdapter(fragment).notifyDataSetChanged();
        UpFileVideoFragment.getEmptyView(fragment).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
