/*
 * Handles a tap on one row bound by BasicFileAdapter, holding the adapter, the row's file, its
 * view holder and the position from bind time. In select mode it flips the file's selected flag,
 * swaps the holder's check image to match and reports the new state through onItemSelectChanged.
 * Otherwise it reports onItemClicked. Either report is skipped while the adapter has no listener.
 */
package app.filelist.adapter;

import android.view.View;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

import app.client.module.feature.filelist.R;

public class BasicFileClickListener implements View.OnClickListener {

    public final BasicFileAdapter adapter;

    public final TvFileInfo file;

    public final BasicFileAdapter.BasicFileViewHolder holder;

    public final int position;

    public BasicFileClickListener(BasicFileAdapter adapter, TvFileInfo file, BasicFileAdapter.BasicFileViewHolder holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The mode is read at tap time, not when the listener is built, so switching select mode
        // takes effect without rebuilding listeners.
        if (BasicFileAdapter.isSelectMode(adapter)) {
            file.selected = !file.selected;
            if (file.selected) {
                BasicFileAdapter.BasicFileViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
            } else {
                BasicFileAdapter.BasicFileViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
            }
            if (BasicFileAdapter.getListener(adapter) != null) {
                BasicFileAdapter.getListener(adapter).onItemSelectChanged(position, file.selected);
            }
        } else {
            if (BasicFileAdapter.getListener(adapter) != null) {
                BasicFileAdapter.getListener(adapter).onItemClicked(position);
            }
        }
    }
}
