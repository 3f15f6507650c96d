package com.braderio.m9ikandian.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.discovery.DeviceSearcher;

/**
 * The app's background service, started at the splash: while it runs the TV boxes on the Wi-Fi
 * are searched for, so the find popup has them ready.
 */
public class M9iService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DeviceSearcher.getInstance(this).startSearch();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DeviceSearcher.getInstance(this).stopSearch();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
