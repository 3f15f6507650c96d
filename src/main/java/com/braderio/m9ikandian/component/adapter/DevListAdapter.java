/*
 * Holds a list of DevInfo, taken first from the constructor and then from DeviceSearcher on each
 * update, and builds one row per box. Each row's state comes from TvConnection at bind time, so it
 * changes only when the rows are redrawn. A tap sets DeviceSearcher.currentDev, which TitleBarView
 * reads for the box name, and starts the link through NetworkManager.
 */
package com.braderio.m9ikandian.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.network.NetworkManager;

import java.util.List;

import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;

/**
 * The boxes a search found, one row each with its name and whether the TV link is on it; a tap
 * makes the box the current device and links the phone to it.
 */
public class DevListAdapter extends RecyclerView.Adapter<DevListAdapter.DevHolder> {

    private List<DevInfo> devices;

    public DevListAdapter(List<DevInfo> devices) {
        this.devices = devices;
    }

    /** Takes the search's list again and redraws the rows. */
    public void update() {
        devices = DeviceSearcher.getDevices();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DevHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DevHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DevHolder holder, int position) {
        DevInfo dev = devices.get(position);
        // A name the user gave the box wins; an empty or null one falls back to the box's own
        // name.
        holder.nameView.setText(TextUtils.isEmpty(dev.getChangeName()) ? dev.getBoxName() : dev.getChangeName());
        TvConnection connection = TvConnection.getInstance();
        // A row shows as linked only when the TV link is up and its address is this box's, so
        // other boxes show idle while one is linked.
        boolean linked = connection.isConnected() && TextUtils.equals(dev.getIp(), connection.getIp());
        holder.stateView.setText(linked ? R.string.dev_state_connected : R.string.dev_state_idle);
    }

    /**
     * Not static, so the tap handler reads the adapter's current list and count.
     */
    public class DevHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final TextView stateView;

        DevHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_dev_list);
            stateView = (TextView) itemView.findViewById(R.id.tv_state_item_dev_list);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position can fall outside the list, for example -1 while a row is being
                    // removed, or too large after update shrank the list; such taps are dropped.
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    DevInfo dev = devices.get(position);
                    DeviceSearcher.currentDev = dev;
                    NetworkManager.getInstance().connect(dev.getIp(), dev.getBoxId());
                }
            });
        }
    }
}
