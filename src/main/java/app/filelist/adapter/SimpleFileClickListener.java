/*
 * Handles a tap on a SimpleFileAdapter row. In select mode it flips the bound file's selected flag
 * and sets the holder's check image to match right away. It then reports the position and new
 * state through onItemSelectChanged. Outside select mode it reports only the position through
 * onItemClicked. Mode and listener are read from the adapter when tapped, and both reports are
 * skipped while no listener is set.
 */
package app.filelist.adapter;

import android.view.View;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

import app.client.module.feature.filelist.R;

public class SimpleFileClickListener implements View.OnClickListener {

    public final SimpleFileAdapter adapter;

    public final TvFileInfo file;

    public final SimpleFileAdapter.SimpleFileViewHolder holder;

    public final int position;

    public SimpleFileClickListener(SimpleFileAdapter adapter, TvFileInfo file, SimpleFileAdapter.SimpleFileViewHolder holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (SimpleFileAdapter.isSelectMode(adapter)) {
            file.selected = !file.selected;
            if (file.selected) {
                SimpleFileAdapter.SimpleFileViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
            } else {
                SimpleFileAdapter.SimpleFileViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
            }
            if (SimpleFileAdapter.getListener(adapter) != null) {
                SimpleFileAdapter.getListener(adapter).onItemSelectChanged(position, file.selected);
            }
        } else {
            if (SimpleFileAdapter.getListener(adapter) != null) {
                SimpleFileAdapter.getListener(adapter).onItemClicked(position);
            }
        }
    }
}
