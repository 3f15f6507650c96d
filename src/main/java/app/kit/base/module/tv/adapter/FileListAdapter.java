/*
 * Shows each LocalFileEntity as one padded text row holding the file's name and its formatted
 * size. In multi-select mode each row starts with a tick mark, and a tap passes the tapped adapter
 * position to the ItemToggleListener. The adapter never changes isSelected itself: the listener
 * flips it and must notify the adapter so the row is bound again. newRow and Holder are shared
 * with the music list.
 */
package app.kit.base.module.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import java.util.List;

/**
 * The phone's video files as cells (name and size); with multi-select on, a tap reports the cell
 * to the listener, which flips its pick, and picked cells are marked.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.Holder> {

    /** Told which cell was tapped. */
    public interface ItemToggleListener {
        /**
         * The position is read when the row is tapped and is never NO_POSITION here.
         */
        void onItemToggled(int position);
    }

    public final Context context;
    public final List<LocalFileEntity> files;
    public ItemToggleListener itemListener;
    /**
     * setMultiSelect does not notify, so rows that are already bound keep their old prefix until
     * they are bound again.
     */
    public boolean multiSelect;

    public FileListAdapter(Context context, List<LocalFileEntity> files) {
        this.context = context;
        this.files = files;
    }

    public void setItemListener(ItemToggleListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newRow(parent);
    }

    /** A list row of one padded line of text (the music list's rows too). */
    public static Holder newRow(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // Converts 12dp to pixels and truncates: a density of 2.0 gives 24 px, and 1.5 gives 18
        // px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        LocalFileEntity file = files.get(position);
        // _size is a string, and a null or non-numeric value throws NumberFormatException, which
        // leaves 0 and so shows as a zero size.
        long size = 0;
        try {
            size = Long.parseLong(file._size);
        } catch (NumberFormatException ignored) {
        }
        holder.text.setText((multiSelect ? (file.isSelected ? "[√] " : "[ ] ") : "")
                + file._display_name + "\n" + Formatter.formatFileSize(context, size));
        // The background is set on every bind, so a recycled row never keeps the last file's
        // selected colour; it follows isSelected even when multi-select is off.
        holder.text.setBackgroundColor(file.isSelected ? Color.parseColor("#BBDEFB") : Color.TRANSPARENT);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time rather than at bind time, because rows can
                // move after binding; it is NO_POSITION while the row is being removed, and that
                // case is dropped.
                int at = holder.getAdapterPosition();
                if (multiSelect && itemListener != null && at != RecyclerView.NO_POSITION) {
                    itemListener.onItemToggled(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
