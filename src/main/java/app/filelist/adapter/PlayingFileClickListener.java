/*
 * Handles a tap on a PlayingFileAdapter row. In select mode it flips the file's selected flag and
 * updates the holder's check image directly, so the change shows without a rebind. It then passes
 * the new state to onItemSelectChanged. Outside select mode it passes the bind-time position to
 * onItemClicked. Mode and listener are looked up on the adapter at tap time, and nothing is
 * reported while the listener is null.
 */
package app.filelist.adapter;

import android.view.View;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

import app.client.module.feature.filelist.R;

public class PlayingFileClickListener implements View.OnClickListener {

    public final PlayingFileAdapter adapter;

    public final TvFileInfo file;

    public final PlayingFileAdapter.PlayingFileViewHolder holder;

    public final int position;

    public PlayingFileClickListener(PlayingFileAdapter adapter, TvFileInfo file, PlayingFileAdapter.PlayingFileViewHolder holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PlayingFileAdapter.isSelectMode(adapter)) {
            file.selected = !file.selected;
            if (file.selected) {
                PlayingFileAdapter.PlayingFileViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
            } else {
                PlayingFileAdapter.PlayingFileViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
            }
            if (PlayingFileAdapter.getListener(adapter) != null) {
                PlayingFileAdapter.getListener(adapter).onItemSelectChanged(position, file.selected);
            }
        } else {
            if (PlayingFileAdapter.getListener(adapter) != null) {
                PlayingFileAdapter.getListener(adapter).onItemClicked(position);
            }
        }
    }
}
