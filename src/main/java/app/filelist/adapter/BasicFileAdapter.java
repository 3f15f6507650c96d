/*
 * Binds TvFileInfo rows in a RecyclerView from list, which setList replaces as a whole. Each bind
 * gives the row a new BasicFileClickListener that holds this adapter, the file, the holder and the
 * position. Through the static getters isSelectMode, getListener and getDelete, that handler reads
 * the current mode, the listener and the check image. selectMode chooses between the check image
 * and the folder arrow, and is read only when a row is bound.
 */
package app.filelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

import app.client.module.feature.filelist.R;
import app.client.module.media.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain rows of a TV folder: a folder or file icon, the name, and the size of a file. A row toggles
 * its check in select mode (BasicFileClickListener) and reports a plain click otherwise.
 */
public class BasicFileAdapter extends RecyclerView.Adapter {
    public List<TvFileInfo> list = new ArrayList<>();

    public Context context;

    public boolean selectMode;

    public BasicSelectionListener listener;

    public BasicFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessors for BasicFileClickListener, which reads the mode at click time rather than
     * at bind time.
     */
    public static boolean isSelectMode(BasicFileAdapter adapter) {
        return adapter.selectMode;
    }

    public static BasicSelectionListener getListener(BasicFileAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old look until they are bound again,
     * so the caller must refresh the adapter after switching.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final BasicFileViewHolder holder = (BasicFileViewHolder) viewHolder;
        TvFileInfo file = list.get(position);
        // Files of type 6 get the folder icon, no size and, outside select mode, the arrow. Every
        // other type shows its formatted size.
        boolean folder = file.getFileType() == 6;
        holder.icon.setImageResource(folder ? R.mipmap.ic_folder : R.mipmap.ic_other);
        holder.name.setText(file.getFileName());
        holder.size.setVisibility(folder ? View.GONE : View.VISIBLE);
        holder.size.setText(FormatUtil.formatSize(file.getFileSize()));
        holder.arrow.setVisibility(folder && !selectMode ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The check state lives on the TvFileInfo itself (selected), so it survives when rows are
        // recycled and bound again.
        holder.delete.setImageResource(file.selected ? R.mipmap.upnp_select_selected : R.mipmap.ic_select_no);
        // The listener keeps this bind's position, which matches the row only until the list
        // changes and the row is bound again.
        holder.itemView.setOnClickListener(new BasicFileClickListener(this, file, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_list, viewGroup, false);
        return new BasicFileViewHolder(view);
    }

    public void setList(List<TvFileInfo> newList) {
        list.clear();
        // Copies the entries into the adapter's own list, so later changes to newList are not
        // shown until setList is called again.
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void setListener(BasicSelectionListener listener) {
        this.listener = listener;
    }

    static class BasicFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public TextView name;

        public TextView size;

        public ImageView arrow;

        public ImageView delete;

        public BasicFileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
            size = itemView.findViewById(R.id.tv_file_size);
            arrow = itemView.findViewById(R.id.iv_arrow_floder);
            delete = itemView.findViewById(R.id.iv_delete);
            // The shared item layout also has a media part and an install button, and this adapter
            // hides both.
            itemView.findViewById(R.id.rl_media).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_install_apk).setVisibility(View.GONE);
        }

        public static ImageView getDelete(BasicFileViewHolder holder) {
            return holder.delete;
        }
    }

    public interface BasicSelectionListener {
        void onItemSelectChanged(int position, boolean checked);

        void onItemClicked(int position);
    }
}
