/*
 * Shows a list of TvFileInfo entries as music rows in item_file_list, marking at most one row as
 * playing. setPlayingItem records which position plays and whether playback is active.
 * onBindViewHolder shows the playing indicator only on that row and hides it whenever select mode
 * is on. Each bind attaches a PlayingFileClickListener, which reads mode and listener through the
 * static accessors. It toggles the file's selected flag in select mode and reports a click
 * otherwise. The selected flag is kept on the TvFileInfo objects, so every bind restores the check
 * image from it.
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

public class PlayingFileAdapter extends RecyclerView.Adapter {
    public List<TvFileInfo> list = new ArrayList<>();

    public Context context;

    public boolean selectMode;

    /**
     * Together with playingPosition this decides the indicator. While it is false no row shows the
     * indicator, whatever playingPosition holds.
     */
    public boolean playing;

    /**
     * Adapter position of the playing entry. It starts at 0 but has no effect until playing is
     * true.
     */
    public int playingPosition;

    public PlayingSelectionListener listener;

    public PlayingFileAdapter(Context context) {
        this.context = context;
        this.selectMode = false;
    }

    public static boolean isSelectMode(PlayingFileAdapter adapter) {
        return adapter.selectMode;
    }

    public static PlayingSelectionListener getListener(PlayingFileAdapter adapter) {
        return adapter.listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores both values without redrawing, so rows must be refreshed for the indicator to move.
     * For example, setPlayingItem(3, true) followed by notifyDataSetChanged shows the indicator on
     * row 3 only.
     */
    public void setPlayingItem(int position, boolean playing) {
        this.playingPosition = position;
        this.playing = playing;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final PlayingFileViewHolder holder = (PlayingFileViewHolder) viewHolder;
        TvFileInfo file = list.get(position);
        PlayingFileViewHolder.getArrow(holder).setVisibility(View.GONE);
        PlayingFileViewHolder.getInstall(holder).setVisibility(View.GONE);
        // With playing true and playingPosition 2, row 2 shows the indicator and every other row
        // hides it. With playing false, all rows hide it.
        if (playing) {
            if (playingPosition == position) {
                PlayingFileViewHolder.getPlayingIcon(holder).setVisibility(View.VISIBLE);
            } else {
                PlayingFileViewHolder.getPlayingIcon(holder).setVisibility(View.GONE);
            }
        } else {
            PlayingFileViewHolder.getPlayingIcon(holder).setVisibility(View.GONE);
        }
        // Runs after the playing check, so select mode wins. The indicator is hidden on every row,
        // the playing one included, while the check image is shown.
        if (selectMode) {
            PlayingFileViewHolder.getDelete(holder).setVisibility(View.VISIBLE);
            PlayingFileViewHolder.getPlayingIcon(holder).setVisibility(View.GONE);
        } else {
            PlayingFileViewHolder.getDelete(holder).setVisibility(View.GONE);
        }
        // The check image follows file.selected even while hidden, so existing choices appear once
        // select mode is on and rows rebind.
        if (file.selected) {
            PlayingFileViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
        } else {
            PlayingFileViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
        }
        PlayingFileViewHolder.getName(holder).setText(file.getFileName());
        // Every row is laid out as music: music icon, size inside the media layout instead of the
        // plain size line, and duration with its divider always hidden.
        String fileSize = FormatUtil.formatSize(file.getFileSize());
        PlayingFileViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_music);
        PlayingFileViewHolder.getSize(holder).setVisibility(View.GONE);
        PlayingFileViewHolder.getMediaLayout(holder).setVisibility(View.VISIBLE);
        PlayingFileViewHolder.getMediaSize(holder).setText(fileSize);
        PlayingFileViewHolder.getDuration(holder).setVisibility(View.GONE);
        PlayingFileViewHolder.getDurationDivider(holder).setVisibility(View.GONE);
        // Captures this bind's file, holder and position. Mode and listener are read from the
        // adapter at tap time.
        holder.itemView.setOnClickListener(new PlayingFileClickListener(this, file, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_list, viewGroup, false);
        return new PlayingFileViewHolder(view);
    }

    /**
     * Copies the entries into the adapter's own list and redraws every row. playingPosition is
     * left as is and now refers to an index in the new list.
     */
    public void setList(List<TvFileInfo> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void setListener(PlayingSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views once per inflated row, including the playing indicator. The
     * static getters give the adapter and click listener access to them.
     */
    static class PlayingFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public TextView name;

        public TextView size;

        public RelativeLayout mediaLayout;

        public TextView singer;

        public ImageView playingIcon;

        public TextView install;

        public TextView mediaSize;

        public TextView duration;

        public ImageView arrow;

        public ImageView delete;

        public final View divider;

        public View durationDivider;

        public PlayingFileViewHolder(View itemView) {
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
            playingIcon =itemView.findViewById(R.id.iv_playing);
            durationDivider = itemView.findViewById(R.id.view_split_durantion);
        }

        public static ImageView getIcon(PlayingFileViewHolder holder) {
            return holder.icon;
        }

        public static TextView getName(PlayingFileViewHolder holder) {
            return holder.name;
        }

        public static TextView getSize(PlayingFileViewHolder holder) {
            return holder.size;
        }

        public static RelativeLayout getMediaLayout(PlayingFileViewHolder holder) {
            return holder.mediaLayout;
        }

        public static TextView getInstall(PlayingFileViewHolder holder) {
            return holder.install;
        }

        public static ImageView getDelete(PlayingFileViewHolder holder) {
            return holder.delete;
        }

        public static ImageView getArrow(PlayingFileViewHolder holder) {
            return holder.arrow;
        }

        public static TextView getMediaSize(PlayingFileViewHolder holder) {
            return holder.mediaSize;
        }

        public static TextView getDuration(PlayingFileViewHolder holder) {
            return holder.duration;
        }

        public static ImageView getPlayingIcon(PlayingFileViewHolder holder) {
            return holder.playingIcon;
        }

        public static View getDurationDivider(PlayingFileViewHolder holder) {
            return holder.durationDivider;
        }
    }


    /**
     * onItemSelectChanged gets the position and the selected state after a select-mode toggle.
     * onItemClicked gets the position of a tap outside select mode.
     */
    public interface PlayingSelectionListener {
        void onItemSelectChanged(int position, boolean checked);

        void onItemClicked(int position);
    }

}
