/*
 * RecyclerView adapter that shows one string per row from a list it keeps by reference, not as a
 * copy. After changing that list, the owner has to notify the adapter itself. A null list counts
 * as empty.
 */
package com.braderio.m9ikandian.module.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

import java.util.List;

/**
 * The names of the TV's apps that a memory clean stops, one a row.
 */
public class AppNameAdapter extends RecyclerView.Adapter<AppNameAdapter.NameHolder> {

    public final Context context;
    public final List<String> names;

    public AppNameAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return names == null ? 0 : names.size();
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new NameHolder(LayoutInflater.from(context).inflate(R.layout.item_clean_app_name, parent, false));
    }

    @Override
    public void onBindViewHolder(NameHolder holder, int position) {
        holder.nameText.setText(names.get(position));
    }

    public static class NameHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public NameHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_clean_app_name);
        }
    }
}
