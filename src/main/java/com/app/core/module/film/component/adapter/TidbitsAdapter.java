/*
 * Shows the clip list and tracks the marked row in position. setData replaces the list and the
 * mark together, but setPosition moves the mark without redrawing, so its caller must refresh the
 * rows. A tap moves the mark, redraws only the old and new rows, then reports the new index to the
 * listener.
 */
package com.app.core.module.film.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.module.film.R;
import com.braderio.m9ikandian.base.entity.TidbitsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A film's clips, one row each (title and length); the clip playing is marked, and a tap on a row
 * marks it and tells the listener.
 */
public class TidbitsAdapter extends RecyclerView.Adapter<TidbitsAdapter.Holder> {

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    private final Context context;
    private final List<TidbitsModel.ListBean> list = new ArrayList<>();
    /**
     * Index of the marked row in list. It is not checked against the list's size, so a value
     * outside the list marks no row.
     */
    private int position;
    private OnItemSelectListener listener;

    public TidbitsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies data into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setData(List<TidbitsModel.ListBean> data, int position) {
        list.clear();
        list.addAll(data);
        this.position = position;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tidbits, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int index) {
        TidbitsModel.ListBean clip = list.get(index);
        holder.titleText.setText(clip.getTitle());
        holder.lengthText.setText(clip.getLength());
        holder.titleText.setTextColor(ContextCompat.getColor(context,
                index == position ? R.color.tidbits_playing : R.color.tidbits_title));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than using the bound index, because rows can shift
                // after binding; it can be NO_POSITION (-1) while the row is being removed.
                int selected = holder.getAdapterPosition();
                int previous = position;
                position = selected;
                // Only the two affected rows rebind: tapping row 3 while row 1 is marked redraws
                // rows 1 and 3, and tapping the marked row redraws it twice.
                notifyItemChanged(previous);
                notifyItemChanged(selected);
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView lengthText;

        Holder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_tidbits_title);
            lengthText = (TextView) itemView.findViewById(R.id.tv_tidbits_length);
        }
    }
}
