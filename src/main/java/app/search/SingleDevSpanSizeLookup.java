package app.search;

import android.support.v7.widget.GridLayoutManager;

import app.tv.adb.adapter.SingleDevAdapter;

/**
 * In the grid of box kinds each kind takes one column and the closing "search all" item a whole
 * row.
 */
public class SingleDevSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ControlSearchPop popup;

    public SingleDevSpanSizeLookup(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public int getSpanSize(int position) {
        if (popup.singleDevAdapter != null
                && popup.singleDevAdapter.getItemViewType(position) == SingleDevAdapter.TYPE_FOOTER) {
            return popup.gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
