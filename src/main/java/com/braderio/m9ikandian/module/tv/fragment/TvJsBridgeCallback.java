package com.braderio.m9ikandian.module.tv.fragment;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.model.connect.packet.requst.InstallAppsReq;
import com.braderio.m9ikandian.model.connect.packet.requst.OpenAppReq;
import com.braderio.m9ikandian.module.tv.jsbridge.TvAppStoreJsBridge;

/**
 * Sends what the My TV tab's app-store page asks for to the TV; the TV's download and install
 * answers come back to MyTvFragment.onPacketReceived.
 */
public class TvJsBridgeCallback implements TvAppStoreJsBridge.Callback {

    private final MyTvFragment fragment;

    public TvJsBridgeCallback(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInstallApps(String list) {
        InstallAppsReq req = new InstallAppsReq();
        req.setList(list);
        TvConnection.getInstance().sendPacket(req);
    }

    @Override
    public void onOpenApp(String packageName, String appName) {
        OpenAppReq req = new OpenAppReq();
        req.packageName = packageName;
        req.appName = appName;
        TvConnection.getInstance().sendPacket(req);
    }
}
