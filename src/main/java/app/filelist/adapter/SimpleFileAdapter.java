/*
 * Shows a list of TvFileInfo entries in item_file_list rows that share one look: the ic_apk icon,
 * the plain size line, and an install label outside select mode. Each entry's type is not
 * consulted. Each bind attaches a SimpleFileClickListener, which reads selectMode and the listener
 * through the static accessors at tap time. It toggles file.selected in select mode and reports a
 * click otherwise. The selected flag lives on the TvFileInfo objects, so the check image is
 * redrawn from it whenever a row binds.
 */
package app.filelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

import app.client.module.feature.filelist.R;
import app.client.module.media.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleFileAdapter extends RecyclerView.Adapter {
    public List<TvFileInfo> list = new ArrayList<>();

    public Context context;

    /**
     * Read at bind time to swap the check image and install label, and by the click listener when
     * a row is tapped.
     */
    public boolean selectMode;

    /**
     * May stay null; taps then only toggle selection and report nothing.
     */
    public SimpleFileSelectionListener listener;

    public SimpleFileAdapter(Context context) {
        this.context = context;
        this.selectMode = false;
    }

    public static boolean isSelectMode(SimpleFileAdapter adapter) {
        return adapter.selectMode;
    }

    public static SimpleFileSelectionListener getListener(SimpleFileAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Changes no visible row by itself. Rows swap the install label and check image only when
     * rebound.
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
        final SimpleFileViewHolder holder = (SimpleFileViewHolder) viewHolder;
        TvFileInfo file = list.get(position);
        // The arrow is always hidden in this list. It is reset on every bind because holders are
        // recycled.
        SimpleFileViewHolder.getArrow(holder).setVisibility(View.GONE);
        // The install label and check image never show together: install outside select mode, the
        // check image inside it.
        if (selectMode) {
            SimpleFileViewHolder.getDelete(holder).setVisibility(View.VISIBLE);
            SimpleFileViewHolder.getInstall(holder).setVisibility(View.GONE);
        } else {
            SimpleFileViewHolder.getDelete(holder).setVisibility(View.GONE);
            SimpleFileViewHolder.getInstall(holder).setVisibility(View.VISIBLE);
        }
        // The picture follows file.selected even while hidden, so earlier choices show once select
        // mode is on and rows rebind.
        if (file.selected) {
            SimpleFileViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
        } else {
            SimpleFileViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
        }
        SimpleFileViewHolder.getName(holder).setText(file.getFileName());
        // Size always goes in the plain size line and the media layout is hidden, the same for
        // every entry.
        String fileSize = FormatUtil.formatSize(file.getFileSize());
        SimpleFileViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_apk);
        SimpleFileViewHolder.getSize(holder).setVisibility(View.VISIBLE);
        SimpleFileViewHolder.getSize(holder).setText(fileSize);
        SimpleFileViewHolder.getMediaLayout(holder).setVisibility(View.GONE);
        // The listener captures this bind's file, holder and position.
        holder.itemView.setOnClickListener(new SimpleFileClickListener(this, file, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_list, viewGroup, false);
        return new SimpleFileViewHolder(view);
    }

    /**
     * Copies the entries into the adapter's own list and redraws every row. An empty list gives
     * getItemCount 0.
     */
    public void setList(List<TvFileInfo> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void setListener(SimpleFileSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches child views once per inflated row. The getters cover icon, name, size, media layout,
     * install, check image and arrow.
     */
    static class SimpleFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public TextView name;

        public TextView size;

        public RelativeLayout mediaLayout;

        public TextView singer;

        public TextView install;

        public TextView mediaSize;

        public TextView duration;

        public ImageView arrow;

        public ImageView delete;

        public final View divider;

        public SimpleFileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
            size = itemView.findViewById(R.id.tv_file_size);
            mediaLayout = itemView.findViewById(R.id.rl_media);
            singer = itemView.findViewById(R.id.tv_music_singer);
            install = itemView.findViewById(R.id.tv_install_apk);
            divider = itemView.findViewById(R.id.view_split);
            duration = itemView.findViewById(R.id.tv_media_duranton);
            mediaSize = itemView.findViewById(R.id.tv_media_size);
            arrow = itemView.findViewById(R.id.iv_arrow_floder);
            delete = itemView.findViewById(R.id.iv_delete);
        }

        public static ImageView getIcon(SimpleFileViewHolder holder) {
            return holder.icon;
        }

        public static TextView getName(SimpleFileViewHolder holder) {
            return holder.name;
        }

        public static TextView getSize(SimpleFileViewHolder holder) {
            return holder.size;
        }

        public static RelativeLayout getMediaLayout(SimpleFileViewHolder holder) {
            return holder.mediaLayout;
        }

        public static TextView getInstall(SimpleFileViewHolder holder) {
            return holder.install;
        }

        public static ImageView getDelete(SimpleFileViewHolder holder) {
            return holder.delete;
        }

        public static ImageView getArrow(SimpleFileViewHolder holder) {
            return holder.arrow;
        }
    }


    /**
     * onItemSelectChanged gets the position and the selected state after a select-mode toggle.
     * onItemClicked gets the position of a tap outside select mode.
     */
    public interface SimpleFileSelectionListener {
        void onItemSelectChanged(int position, boolean checked);

        void onItemClicked(int position);
    }

}
