package app.lib.core.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.common.AppContext;
import app.common.DeviceConfig;

/**
 * The channel this build is published in: the manifest's "CHANNEL" meta-data (the official one when
 * there is none), or the partner channel of the yk build.
 */
public class ChannelManager {

    public static final String YK_CHANNEL = "yk";

    private static ChannelManager instance;

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void loadChannel() {
        try {
            ApplicationInfo info = AppContext.mContext.getPackageManager()
                    .getApplicationInfo(AppContext.mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                DeviceConfig.channel = info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void loadYkChannel() {
        DeviceConfig.channel = YK_CHANNEL;
    }
}
