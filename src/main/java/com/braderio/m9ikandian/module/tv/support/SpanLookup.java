package com.braderio.m9ikandian.module.tv.support;

import android.support.v7.widget.GridLayoutManager;

import com.braderio.m9ikandian.module.tv.activity.TvToolsActivity;
import com.braderio.m9ikandian.module.tv.adapter.ToolsAdapter;

/**
 * The tools grid's spans: a group title takes the whole row, a tool one column.
 */
public class SpanLookup extends GridLayoutManager.SpanSizeLookup {

    private final TvToolsActivity activity;

    public SpanLookup(TvToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.toolsAdapter.getItemViewType(position) == ToolsAdapter.VIEW_TYPE_TITLE) {
            return activity.gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
