/*
 * Handles a tap on a FileTypeAdapter row. In select mode it flips the bound file's selected flag
 * and swaps the holder's check image at once, so the row updates without a rebind. It then reports
 * the new state through onItemSelectChanged. Outside select mode it reports onItemClicked. Mode
 * and listener are fetched from the adapter at tap time, and either report is skipped while no
 * listener is set.
 */
package app.filelist.adapter;

import android.view.View;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

import app.client.module.feature.filelist.R;

public class FileTypeClickListener implements View.OnClickListener {

        public final FileTypeAdapter adapter;

        public final TvFileInfo file;

        public final FileTypeAdapter.FileTypeViewHolder holder;

        public final int position;

    public FileTypeClickListener(FileTypeAdapter adapter, TvFileInfo file, FileTypeAdapter.FileTypeViewHolder holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (FileTypeAdapter.isSelectMode(adapter)) {
            file.selected = !file.selected;
            if (file.selected) {
                FileTypeAdapter.FileTypeViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
            } else {
                FileTypeAdapter.FileTypeViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
            }
            if (FileTypeAdapter.getListener(adapter) != null) {
                FileTypeAdapter.getListener(adapter).onItemSelectChanged(position, file.selected);
            }
        } else {
            if (FileTypeAdapter.getListener(adapter) != null) {
                FileTypeAdapter.getListener(adapter).onItemClicked(position);
            }
        }
    }
}
