/*
 * Extends the base fragment's layout by placing the inflated content inside a RelativeLayout, so
 * an offline view can be stacked over it when connectivity drops. setupLayout also registers a
 * connectivity receiver, which uses the context stored in onAttach, and onDestroy unregisters it.
 * On each broadcast the receiver checks mobile and Wi-Fi, then shows or hides the offline view.
 * Except for the first broadcast, it also reports the new state to an optional NetworkListener.
 */
package com.braderio.m9ikandian.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braderio.m9ikandian.base.view.NoNetworkView;

public abstract class BaseHttpFragment extends BaseFragment {


    /**
     * Set in onAttach; registering and unregistering the receiver both rely on it, so they must
     * run after attachment.
     */
    private Context mContext;
    private RelativeLayout contentLayout;
    private NoNetworkView offlineView;

    /**
     * Replaces rather than extends the base layout setup: the content goes one level deeper, into
     * contentLayout, which is what lets showOfflineView overlay it. offlineView is reset to null
     * so a recreated view gets a fresh overlay instead of one attached to the old layout.
     */
    @Override
    protected void setupLayout() {
        activity = getActivity();
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayout = new RelativeLayout(activity);
        offlineView = null;
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(contentLayout);

        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(contentView);

        registerNetReceiver();
    }

    private NetReceiver netReceiver;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        unregisterNetReceiver();
        super.onDestroy();
    }

    private void registerNetReceiver() {
        // Drops any receiver left from an earlier onCreateView, so recreating the view replaces
        // the previous receiver rather than adding a second one.
        unregisterNetReceiver();
        netReceiver = new NetReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(netReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        if (null != netReceiver) {
            try {
                mContext.unregisterReceiver(netReceiver);
                netReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    // 处理广播的接收
    private class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Counts as connected when either mobile or Wi-Fi reports connected; a null
                // NetworkInfo for a type counts as not connected.
                if ((null != gprs && gprs.isConnected()) || (null != wifi && wifi.isConnected())) {
                    // The first broadcast received only updates the offline view; the listener
                    // hears changes from the second broadcast on.
                    if (null != networkListener && !firstEvent) {
                        networkListener.onNetworkChanged(true);
                    }
                    Log.d("NetReceiver", "网络重新连接上");
                    hideOfflineView();
                } else {
                    if (null != networkListener && !firstEvent) {
                        networkListener.onNetworkChanged(false);
                    }
                    Log.d("NetReceiver", "网络断开");
                    // 在线无网络
                    showOfflineView();
                }
                firstEvent = false;
            }
        }
    }

    /**
     * Creates the overlay lazily on first use; it is added last with full-size params, so inside
     * the RelativeLayout it draws on top of contentView. Later calls just make it visible again.
     */
    protected void showOfflineView() {
        if (null == offlineView) {
            offlineView = new NoNetworkView(activity);
            offlineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(offlineView);
        } else {
            offlineView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideOfflineView() {
        if (null != offlineView) {
            offlineView.setVisibility(View.GONE);
        }
    }

    private NetworkListener networkListener;
    /**
     * Cleared after the first connectivity broadcast and never set back, even when setupLayout
     * registers a new receiver.
     */
    private boolean firstEvent = true;

    public void setNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public interface NetworkListener {
        void onNetworkChanged(boolean isConnected);
    }
}
