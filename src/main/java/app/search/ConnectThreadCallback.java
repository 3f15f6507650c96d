package app.search;

import app.tv.adb.thread.ConnectThread;

/**
 * Hears how the popup's reconnect to the current device ended and redraws the device rows with the
 * link's state.
 */
public class ConnectThreadCallback implements ConnectThread.Callback {
    public final ControlSearchPop popup;

    public ConnectThreadCallback(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void onConnectResult(String ip, boolean connected) {
        if (popup.devListAdapter != null) {
            popup.devListAdapter.prepareRefresh();
            popup.refresh();
        }
    }
}
