package app.search;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps the popup's "more below" hint in step with the device list's scrolling, and tells the
 * popup's position listener, if any, the first row shown once the list stops.
 */
public class DevListScrollListener extends RecyclerView.OnScrollListener {
    public final ControlSearchPop popup;

    public DevListScrollListener(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        popup.updateScrollTip();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && popup.positionListener != null) {
            popup.positionListener.onPosition(popup.layoutManager.findFirstVisibleItemPosition());
        }
    }
}
