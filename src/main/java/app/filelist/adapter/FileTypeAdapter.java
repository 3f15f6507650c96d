/*
 * Binds a list of TvFileInfo entries to rows of the shared item_file_list layout, choosing the
 * icon and the size, duration, install and folder-arrow views from each file's type code. Each
 * bind attaches a FileTypeClickListener that holds the adapter, file, holder and position. When a
 * row is tapped, that listener reads selectMode and the listener field through the static
 * accessors here. It toggles file.selected in select mode and reports a plain click otherwise. The
 * selected flag lives on the TvFileInfo objects, so onBindViewHolder redraws the check image from
 * it whenever a row is recycled or refreshed.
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

public class FileTypeAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the caller's entries, replaced as a whole by setList. The
     * TvFileInfo elements are shared with the caller, so selection flags written by clicks are
     * visible to it.
     */
    public List<TvFileInfo> list = new ArrayList<>();

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    public Context context;

    /**
     * When true, rows show the check image and hide the install label and folder arrow. It is read
     * at bind time and again by the click listener at tap time.
     */
    public boolean selectMode;

    /**
     * May be null; the click listener checks it before every call, so until one is set, taps only
     * toggle selection and report nothing.
     */
    public FileTypeSelectionListener listener;

    public FileTypeAdapter(Context context) {
        this.context = context;
        this.selectMode = false;
    }

    /**
     * Static accessor that FileTypeClickListener uses to read the mode when a row is tapped.
     */
    public static boolean isSelectMode(FileTypeAdapter adapter) {
        return adapter.selectMode;
    }

    public static FileTypeSelectionListener getListener(FileTypeAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old check image and arrow visibility
     * until they are rebound, for example by notifyDataSetChanged.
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
        // The cast holds because onCreateViewHolder always returns a FileTypeViewHolder.
        final FileTypeViewHolder holder = (FileTypeViewHolder) viewHolder;
        TvFileInfo file = list.get(position);
        int fileType = file.getFileType();
        // Arrow and install are hidden first because holders are recycled. Only the apk and folder
        // cases turn them back on, so a row that last showed an apk or a folder would otherwise
        // keep those views.
        FileTypeViewHolder.getArrow(holder).setVisibility(View.GONE);
        FileTypeViewHolder.getInstall(holder).setVisibility(View.GONE);
        // The check image is visible only in select mode, but its picture is set from
        // file.selected either way, so it is already correct when select mode is switched on and
        // rows rebind.
        if (selectMode) {
            FileTypeViewHolder.getDelete(holder).setVisibility(View.VISIBLE);
        } else {
            FileTypeViewHolder.getDelete(holder).setVisibility(View.GONE);
        }
        if (file.selected) {
            FileTypeViewHolder.getDelete(holder).setImageResource(R.mipmap.upnp_select_selected);
        } else {
            FileTypeViewHolder.getDelete(holder).setImageResource(R.mipmap.ic_select_no);
        }
        FileTypeViewHolder.getName(holder).setText(file.getFileName());
        // Computed once before the switch. Image, apk and other files show it in the plain size
        // line, video and music show it inside the media layout, and folders never show it.
        String fileSize = FormatUtil.formatSize(file.getFileSize());
        // Each case sets the icon and chooses between the plain size line and the media layout,
        // touching both so that whatever the recycled holder showed before is undone.
        switch (fileType) {
            case 1: // image
                FileTypeViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_image);
                FileTypeViewHolder.getSize(holder).setVisibility(View.VISIBLE);
                FileTypeViewHolder.getMediaLayout(holder).setVisibility(View.GONE);
                FileTypeViewHolder.getSize(holder).setText(fileSize);
                break;
            case 2: // video
                FileTypeViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_video);
                FileTypeViewHolder.getSize(holder).setVisibility(View.GONE);
                FileTypeViewHolder.getMediaLayout(holder).setVisibility(View.VISIBLE);
                FileTypeViewHolder.getMediaSize(holder).setText(fileSize);
                // A null duration hides both the duration text and its divider, so no lone
                // separator remains. With a duration set, size, divider and duration are all
                // visible.
                if (file.getFileDuration() != null) {
                    FileTypeViewHolder.getDuration(holder).setText(file.getFileDuration());
                    FileTypeViewHolder.getDuration(holder).setVisibility(View.VISIBLE);
                    FileTypeViewHolder.getDurationDivider(holder).setVisibility(View.VISIBLE);
                } else {
                    FileTypeViewHolder.getDuration(holder).setVisibility(View.GONE);
                    FileTypeViewHolder.getDurationDivider(holder).setVisibility(View.GONE);
                }
                break;
            case 3: // music
                FileTypeViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_music);
                FileTypeViewHolder.getSize(holder).setVisibility(View.GONE);
                FileTypeViewHolder.getMediaLayout(holder).setVisibility(View.VISIBLE);
                FileTypeViewHolder.getMediaSize(holder).setText(fileSize);
                if (file.getFileDuration() != null) {
                    FileTypeViewHolder.getDuration(holder).setText(file.getFileDuration());
                    FileTypeViewHolder.getDuration(holder).setVisibility(View.VISIBLE);
                    FileTypeViewHolder.getDurationDivider(holder).setVisibility(View.VISIBLE);
                } else {
                    FileTypeViewHolder.getDuration(holder).setVisibility(View.GONE);
                    FileTypeViewHolder.getDurationDivider(holder).setVisibility(View.GONE);
                }
                break;
            case 4: // apk
                FileTypeViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_apk);
                FileTypeViewHolder.getSize(holder).setVisibility(View.VISIBLE);
                FileTypeViewHolder.getMediaLayout(holder).setVisibility(View.GONE);
                FileTypeViewHolder.getSize(holder).setText(fileSize);
                // The install label shows only outside select mode; while selecting, the row keeps
                // just the check image.
                if (selectMode) {
                    FileTypeViewHolder.getInstall(holder).setVisibility(View.GONE);
                } else {
                    FileTypeViewHolder.getInstall(holder).setVisibility(View.VISIBLE);
                }
                break;
            case 5: // other file
                FileTypeViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_other);
                FileTypeViewHolder.getSize(holder).setVisibility(View.VISIBLE);
                FileTypeViewHolder.getMediaLayout(holder).setVisibility(View.GONE);
                FileTypeViewHolder.getSize(holder).setText(fileSize);
                break;
            case 6: // folder
                FileTypeViewHolder.getIcon(holder).setImageResource(R.mipmap.ic_folder);
                FileTypeViewHolder.getSize(holder).setVisibility(View.GONE);
                FileTypeViewHolder.getMediaLayout(holder).setVisibility(View.GONE);
                // As with install for apks, the folder arrow appears only outside select mode.
                if (selectMode) {
                    FileTypeViewHolder.getArrow(holder).setVisibility(View.GONE);
                } else {
                    FileTypeViewHolder.getArrow(holder).setVisibility(View.VISIBLE);
                }
                break;
        }
        // A new listener is built on every bind, so it captures this row's file, its holder and
        // the position at this bind. Mode and listener are still read from the adapter at tap
        // time.
        holder.itemView.setOnClickListener(new FileTypeClickListener(this, file, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the row root's layout params are honoured.
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_list, viewGroup, false);
        return new FileTypeViewHolder(view);
    }

    /**
     * Clears and copies rather than keeping newList, then redraws every row. An empty list leaves
     * getItemCount at 0.
     */
    public void setList(List<TvFileInfo> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void setListener(FileTypeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views once per inflated row so binding does no view lookups. The
     * static getters are how the adapter and click listener reach them.
     */
    static class FileTypeViewHolder extends RecyclerView.ViewHolder {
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

        public final View durationDivider;

        public FileTypeViewHolder(View itemView) {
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
            durationDivider = itemView.findViewById(R.id.view_split_durantion);
        }

        public static ImageView getIcon(FileTypeViewHolder holder) {
            return holder.icon;
        }

        public static TextView getName(FileTypeViewHolder holder) {
            return holder.name;
        }

        public static TextView getSize(FileTypeViewHolder holder) {
            return holder.size;
        }

        public static RelativeLayout getMediaLayout(FileTypeViewHolder holder) {
            return holder.mediaLayout;
        }

        public static TextView getInstall(FileTypeViewHolder holder) {
            return holder.install;
        }

        public static ImageView getDelete(FileTypeViewHolder holder) {
            return holder.delete;
        }

        public static ImageView getArrow(FileTypeViewHolder holder) {
            return holder.arrow;
        }

        public static TextView getMediaSize(FileTypeViewHolder holder) {
            return holder.mediaSize;
        }

        public static TextView getDuration(FileTypeViewHolder holder) {
            return holder.duration;
        }

        public static View getDurationDivider(FileTypeViewHolder holder) {
            return holder.durationDivider;
        }

    }

    /**
     * onItemSelectChanged gets the position and the file's selected state after a select-mode
     * toggle. onItemClicked gets the position of a tap outside select mode.
     */
    public interface FileTypeSelectionListener {
        void onItemSelectChanged(int position, boolean checked);

        void onItemClicked(int position);
    }

}
