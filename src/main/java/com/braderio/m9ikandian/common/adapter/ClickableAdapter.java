package com.braderio.m9ikandian.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView adapter whose rows tell a listener when they are tapped, with their holder and
 * their position at the time of the tap.
 */
public abstract class ClickableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder vh, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Fills the row; the tap is wired by onBindViewHolder. */
    public abstract void onBindItem(VH holder, int position);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        onBindItem(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder, at);
                }
            }
        });
    }
}
