/*
 * Binds LiveFoucsInfo entries to cells and loads each picture through ImageLoader. Two things must
 * be in place first. The listener from the constructor must not be null, since each tap and each
 * last-cell bind calls it without a check. setRecyclerView must also have been called, since a tap
 * asks that view for the cell's position.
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
import com.braderio.m9ikandian.entity.LiveFoucsInfo;

import java.util.List;

/**
 * The followed live rooms' cells: the host's picture and nick. A tap opens the room, its
 * position read from the RecyclerView the adapter is shown in; showing the last cell asks the
 * listener for more.
 */
public class LiveFocusAdapter extends RecyclerView.Adapter<LiveFocusAdapter.Holder> {

    /** The grid's side: a room tapped, or the end of the grid reached. */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onLoadMore();
    }

    private final Context context;
    private List<LiveFoucsInfo> data;
    private final OnItemClickListener listener;
    /**
     * Used only to turn a tapped view into its adapter position.
     */
    private RecyclerView recyclerView;

    public LiveFocusAdapter(Context context, List<LiveFoucsInfo> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Swaps the list without redrawing; the cells change when the adapter is next notified.
     */
    public void setData(List<LiveFoucsInfo> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asked at tap time rather than kept from the bind, so it stays right after items
                // move.
                listener.onItemClick(recyclerView.getChildAdapterPosition(v));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LiveFoucsInfo info = data.get(position);
        holder.nick.setText(info.getNick());
        ImageLoader.load(context, info.getImage(), holder.image);
        // Fires on each bind of the last cell, for example at position 19 with 20 rooms. Scrolling
        // away and back asks again, and a list of one room asks at once.
        if (position == getItemCount() - 1) {
            listener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nick;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_live_item_image);
            nick = view.findViewById(R.id.tv_live_item_nick);
        }
    }
}
