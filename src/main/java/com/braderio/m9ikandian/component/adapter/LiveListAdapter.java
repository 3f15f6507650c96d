/*
 * Binds each LiveListInfo to a row with the host's picture, nick and online count, and passes taps
 * to the OnItemClickListener as adapter positions. A tap on the row calls onItemClick and a tap on
 * the picture calls onHomepageClick. Both handlers look the position up in the RecyclerView given
 * by setRecyclerView, so that must be set before any row can be tapped. setData only swaps the
 * list; the rows change once the caller notifies the adapter.
 */
package com.braderio.m9ikandian.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.util.ImageLoader;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.entity.LiveListInfo;

import java.util.List;

/**
 * The live list's rows: the host's picture, nick and viewers online. A tap on the row opens the
 * room, a tap on the picture the host's homepage; the row's position is read from the
 * RecyclerView the adapter is shown in.
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.Holder> {

    /** The list's side: a room tapped, or its host's homepage. */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onHomepageClick(int position);
    }

    private final Context context;
    private List<LiveListInfo> data;
    private final OnItemClickListener listener;
    /**
     * Used only to turn a tapped view into its adapter position; it stays null until
     * setRecyclerView is called.
     */
    private RecyclerView recyclerView;

    public LiveListAdapter(Context context, List<LiveListInfo> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Only replaces the reference, so the caller must still notify the adapter before the rows
     * redraw.
     */
    public void setData(List<LiveListInfo> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false));
        // Listeners are set once for each created holder, not on each bind, so the position is
        // read at tap time and stays right after the holder is reused for another row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(recyclerView.getChildAdapterPosition(v));
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition needs the row view itself, so the image must stay a
                // direct child of the item layout's root. During a layout change the position can
                // be RecyclerView.NO_POSITION (-1).
                listener.onHomepageClick(recyclerView.getChildAdapterPosition((View) v.getParent()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LiveListInfo info = data.get(position);
        holder.nick.setText(info.getNick());
        // The online count is the format argument of the live_online string.
        holder.online.setText(context.getString(R.string.live_online, info.getOnline()));
        ImageLoader.load(context, info.getImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nick;
        final TextView online;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_live_item_image);
            nick = view.findViewById(R.id.tv_live_item_nick);
            online = view.findViewById(R.id.tv_live_item_online);
        }
    }
}
