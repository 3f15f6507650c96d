/*
 * Builds a fixed, ordered list of rows once in the constructor and renders it with two view types.
 * A row's itemId decides its type: 0 means a group title, and any ITEM_ constant means a tool.
 * onBindItem, the binding hook from ClickableAdapter, copies the itemId into ItemHolder. This lets
 * a click handler know which tool was tapped without looking up rows.
 */
package com.braderio.m9ikandian.module.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.common.adapter.ClickableAdapter;
import com.client.app.module.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV tools grid: group titles, each followed by its tools. A tool row's holder carries the
 * tool's id, which TvToolsActivity dispatches on.
 */
public class ToolsAdapter extends ClickableAdapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * Tool ids. All are non-zero, because an itemId of 0 marks a title row.
     */
    public static final int ITEM_UPNP = 1;
    public static final int ITEM_TRASH_CLEAN = 2;
    public static final int ITEM_NET_SPEED = 3;
    public static final int ITEM_FILE_MANAGER = 4;
    public static final int ITEM_MANAGER_LOG = 5;
    public static final int ITEM_PARENT_SET = 6;
    public static final int ITEM_DEPTH_CLEAN = 7;
    public static final int ITEM_SCREENSHOT = 8;
    public static final int ITEM_ABOUT = 9;
    public static final int ITEM_FLOW = 10;
    public static final int ITEM_TIMED_CLEANUP = 11;
    public static final int ITEM_CHECK_SCREEN = 12;
    public static final int ITEM_DEPTH_MANAGEMENT = 13;

    /** One row: a group title (itemId 0) or a tool. */
    private static class Row {
        final int itemId;
        final int nameRes;

        Row(int itemId, int nameRes) {
            this.itemId = itemId;
            this.nameRes = nameRes;
        }
    }

    private final Context context;
    private final List<Row> rows = new ArrayList<>();

    public ToolsAdapter(Context context) {
        this.context = context;
        // Insertion order is display order: a title row of itemId 0, then its tools.
        rows.add(new Row(0, R.string.tools_group_clean));
        rows.add(new Row(ITEM_TRASH_CLEAN, R.string.tools_item_trash_clean));
        rows.add(new Row(ITEM_DEPTH_CLEAN, R.string.tools_item_depth_clean));
        rows.add(new Row(ITEM_TIMED_CLEANUP, R.string.tools_item_timed_cleanup));
        rows.add(new Row(ITEM_DEPTH_MANAGEMENT, R.string.tools_item_depth_management));
        rows.add(new Row(ITEM_MANAGER_LOG, R.string.tools_item_manager_log));
        rows.add(new Row(ITEM_NET_SPEED, R.string.tools_item_net_speed));
        rows.add(new Row(0, R.string.tools_group_tools));
        rows.add(new Row(ITEM_SCREENSHOT, R.string.tools_item_screenshot));
        rows.add(new Row(ITEM_UPNP, R.string.tools_item_upnp));
        rows.add(new Row(ITEM_FILE_MANAGER, R.string.tools_item_file_manager));
        rows.add(new Row(ITEM_CHECK_SCREEN, R.string.tools_item_check_screen));
        rows.add(new Row(ITEM_FLOW, R.string.tools_item_flow));
        rows.add(new Row(ITEM_PARENT_SET, R.string.tools_item_parent_set));
        rows.add(new Row(ITEM_ABOUT, R.string.tools_item_about));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes only from itemId, so each tool needs a non-zero id to get a tool
        // row.
        return rows.get(position).itemId == 0 ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any viewType other than VIEW_TYPE_TITLE gets a tool row.
        if (viewType == VIEW_TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_tools_title, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_tools, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        // Checking the holder's class matches getItemViewType, since the view type decided which
        // holder onCreateViewHolder made.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Written on every bind because holders are recycled across rows and would otherwise
            // keep an earlier tool's id.
            itemHolder.itemId = row.itemId;
            itemHolder.nameView.setText(row.nameRes);
        } else {
            ((TitleHolder) holder).titleView.setText(row.nameRes);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_item_tools);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Set in onBindItem; stays 0 until the holder is first bound.
         */
        public int itemId;
        public TextView nameView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_tools);
        }
    }
}
