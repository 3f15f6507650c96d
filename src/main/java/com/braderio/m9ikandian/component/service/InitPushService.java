package com.braderio.m9ikandian.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's own service, under the app's name: the main screen hands it to PushManager
 * .initialize, and the SDK runs its connection in it. It offers no binding.
 */
public class InitPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
