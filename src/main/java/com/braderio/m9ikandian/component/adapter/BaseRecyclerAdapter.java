/*
 * Subclasses supply only createHolder and bindHolder. onCreateViewHolder and onBindViewHolder pass
 * straight through to them, and binding also sets the row's tap handler.
 */
package com.braderio.m9ikandian.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose subclasses make and fill holders (createHolder, bindHolder) and
 * which reports a tap on an item to its OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * While this is null, taps do nothing. It is read at tap time, so it can be set before or
     * after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
        // Set on each bind, replacing the handler from the row's earlier item. The position is
        // asked at tap time, so it follows items that moved since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }
}
