package com.braderio.m9ikandian.model.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.common.AppContext;
import app.media.util.NetworkUtils;
import app.util.NetworkChecker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the phone's network changes: whether it is on Wi-Fi now, and the Wi-Fi's
 * name. It listens to the system's connectivity broadcast while it has listeners: the first
 * addListener registers it on the application, the last removeListener unregisters it.
 */
public class WifiReceiver extends BroadcastReceiver {

    public interface OnWifiChangedListener {
        void onWifiChanged(boolean wifiConnected, String wifiName);
    }

    private static final List<OnWifiChangedListener> listeners = new CopyOnWriteArrayList<>();
    private static WifiReceiver registered;

    public static synchronized void addListener(OnWifiChangedListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (registered == null && AppContext.mContext != null) {
            registered = new WifiReceiver();
            AppContext.mContext.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeListener(OnWifiChangedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered != null) {
            AppContext.mContext.unregisterReceiver(registered);
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The last broadcast is handed over again on registering: that is no change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean wifi = NetworkChecker.isWifi(context);
        String name = wifi ? NetworkUtils.getWifiSSID(context).replace("\"", "") : "";
        for (OnWifiChangedListener listener : listeners) {
            listener.onWifiChanged(wifi, name);
        }
    }
}
