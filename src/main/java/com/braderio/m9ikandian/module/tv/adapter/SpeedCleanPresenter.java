/*
 * RecyclerView adapter that binds each AppInfoModel in a list kept by reference to a row. The row
 * shows the app's name and an icon loaded through Glide. getItemCount reads the list directly, so
 * the list passed in must be non-null.
 */
package com.braderio.m9ikandian.module.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.bumptech.glide.Glide;
import com.client.app.module.tv.R;

import java.util.List;

/**
 * Lists the apps the speed-up screen speeds up: each app's icon and name.
 */
public class SpeedCleanPresenter extends RecyclerView.Adapter<SpeedCleanPresenter.AppHolder> {

    private final Context context;
    private final List<AppInfoModel> apps;

    public SpeedCleanPresenter(Context context, List<AppInfoModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        // Calls size() on the list directly, so a null list cannot be passed here.
        return apps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_speed_clean, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfoModel app = apps.get(position);
        holder.nameView.setText(app.getName());
        // Glide loads the icon asynchronously and shows the placeholder until it arrives. Binding
        // a recycled holder again replaces the earlier load for that ImageView.
        Glide.with(context).load(app.getIcon()).placeholder(R.drawable.ic_tool_placeholder).into(holder.iconView);
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public AppHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon_item_speed_clean);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_speed_clean);
        }
    }
}
