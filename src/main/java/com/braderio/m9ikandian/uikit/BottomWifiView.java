/*
 * A bar that appears while Wi-Fi is disconnected and hides once it connects. It listens for Wi-Fi
 * network state broadcasts only while attached to a window, registering in onAttachedToWindow and
 * unregistering in onDetachedFromWindow. Tapping the bar opens the system Wi-Fi settings, while
 * the close icon just hides it until the next disconnect broadcast.
 */
package com.braderio.m9ikandian.uikit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.tv.adb.R;

/**
 * 底部wifi未连接提示
 */
public class BottomWifiView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    public BottomWifiView(Context context) {
        this(context, null);
    }

    public BottomWifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context,R.layout.top_not_conn_wifi,this);
        findViewById(R.id.iv_back_top_not_wifi).setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The close icon has its own listener, so its clicks arrive here with its id; any other
        // click comes from the bar itself.
        if (vId == R.id.iv_back_top_not_wifi) {
            setVisibility(GONE);
        } else {
            mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the field is null, so reattaching creates a new receiver; registration
        // happens on every attach.
        if (null == wifiReceiver) {
            wifiReceiver = new WifiStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterWifiReceiver();
    }

    private void unregisterWifiReceiver() {
        if (null != wifiReceiver) {
            mContext.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    private WifiStateReceiver wifiReceiver;

    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only CONNECTED and DISCONNECTED change visibility; intermediate states such as
                // connecting leave the bar as it was.
                if (NetworkInfo.State.CONNECTED.equals(info.getState())) {
                    // 已连接wifi，隐藏当前
                    setVisibility(View.GONE);
                } else if (NetworkInfo.State.DISCONNECTED.equals(info.getState())) {
                    // 未连接wifi
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
