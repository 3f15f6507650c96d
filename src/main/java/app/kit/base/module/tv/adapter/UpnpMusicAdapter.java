/*
 * Flattens the folder groups into the rows list, with each group giving one header row followed by
 * one row per song. getItemViewType, onCreateViewHolder and onBindViewHolder all index through
 * rows, so refresh must run whenever beans changes, or positions point at stale groups. A song tap
 * starts UpnpPlayer on the folder's playlist when the TV is connected, or else only passes
 * native=true. In both cases it then opens UpnpShowMusicActivity at that song.
 */
package app.kit.base.module.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.kit.base.module.tv.adapter.FileListAdapter.Holder;
import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.activity.UpnpMusicActivity;
import com.braderio.m9ikandian.module.tv.activity.UpnpShowMusicActivity;

import java.util.ArrayList;

/**
 * The music tab's list: each folder's name, then its songs. Tapping a song sends that folder's
 * songs to the TV, starting at the one tapped, and opens the now-playing screen; tapping a folder
 * opens its songs on their own page (UpnpMusicActivity).
 */
public class UpnpMusicAdapter extends RecyclerView.Adapter<FileListAdapter.Holder> {

    public final Context context;
    public final ArrayList<UpnpRecyclerBean> beans;
    /** Per row: {group index, item index}, item index -1 for the folder's row. */
    public final ArrayList<int[]> rows = new ArrayList<>();

    public UpnpMusicAdapter(Context context, ArrayList<UpnpRecyclerBean> beans) {
        this.context = context;
        this.beans = beans;
        buildRows();
    }

    /**
     * Example: two folders with 2 songs and 1 song give {0,-1},{0,0},{0,1},{1,-1},{1,0}, which is
     * five rows and is the count getItemCount returns.
     */
    private void buildRows() {
        rows.clear();
        for (int g = 0; g < beans.size(); g++) {
            rows.add(new int[]{g, -1});
            for (int i = 0; i < beans.get(g).getPathList().size(); i++) {
                rows.add(new int[]{g, i});
            }
        }
    }

    /** Rebuilds the rows after the groups changed. */
    public void refresh() {
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a folder header and type 1 is a song, so a recycled holder is only reused for
        // a row of the same kind.
        return rows.get(position)[1] < 0 ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = FileListAdapter.newRow(parent);
        if (viewType == 0) {
            // The header's grey is set once at creation rather than on each bind; this holds only
            // because header and song holders never swap.
            holder.text.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final int[] row = rows.get(position);
        final UpnpRecyclerBean bean = beans.get(row[0]);
        if (row[1] < 0) {
            holder.text.setText(bean.getFolderName() + " (" + bean.getPathList().size() + ")");
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpnpMusicActivity.class);
                    // The folder's songs and its name go to UpnpMusicActivity as the "list" and
                    // "title" extras.
                    intent.putParcelableArrayListExtra("list", new ArrayList<>(bean.getPathList()));
                    intent.putExtra("title", bean.getFolderName());
                    context.startActivity(intent);
                }
            });
            return;
        }
        IconifiedText item = bean.getPathList().get(row[1]);
        holder.text.setText(item.getText() + "    " + item.getInfo());
        // The text colour is set on every bind, so a recycled song row never keeps the blue that
        // only items with state 1 get.
        holder.text.setTextColor(item.state == 1 ? Color.parseColor("#2196F3") : Color.BLACK);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpnpShowMusicActivity.class);
                // Without a TV connection the player is not touched, and only the screen opens,
                // flagged native.
                if (!TvConnection.getInstance().isConnected()) {
                    intent.putExtra("native", true);
                } else {
                    UpnpPlayer player = UpnpPlayer.getInstance();
                    player.musicMode = true;
                    // The whole folder becomes the playlist with row[1] as the start, so tapping
                    // row {0,1} plays folder 0 from its second song.
                    player.setPlaylist(bean.getPathList(), row[1]);
                    player.start(context);
                }
                UpnpShowMusicActivity.isRestored = false;
                intent.putExtra("list", bean.getPathList());
                intent.putExtra("currentPosition", row[1]);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
