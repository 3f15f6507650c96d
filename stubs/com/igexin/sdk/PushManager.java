package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Stand-in for the push client of the Getui push SDK (com.igexin.sdk, not on any Maven registry).
 * Push messages come from the vendor's servers, which are not reachable here: one arrives only when
 * a test or the start command hands it to deliverMessage, which gives it to a new instance of the
 * registered intent service (onReceiveMessageData on the main thread), as the SDK does.
 * What is local works: initialize registers this device and gives it a random client id, and once
 * both the id and the intent service (registerPushIntentService) are known, the id is delivered
 * to a new instance of that service through onReceiveClientId on the main thread. bindAlias keeps
 * the alias, once registered.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static PushManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private String clientId;
    private String alias;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** serviceClass is the app's own push service; this stand-in runs no service of its own. */
    public synchronized void initialize(Context context, Class<?> serviceClass) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            deliverClientId();
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        intentServiceClass = serviceClass;
        deliverClientId();
    }

    /** This device's client id, null until initialize has run. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Returns false until this device has a client id, or for an empty alias. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (clientId == null || TextUtils.isEmpty(alias)) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /** A pass-through message from the push server (payload null: one without data); dropped while no intent service is registered. */
    public synchronized void deliverMessage(final byte[] payload) {
        final Class<? extends GTIntentService> serviceClass = intentServiceClass;
        final Context context = appContext;
        if (serviceClass == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    serviceClass.getDeclaredConstructor().newInstance().onReceiveMessageData(context, new GTTransmitMessage(payload));
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "cannot create " + serviceClass.getName(), e);
                }
            }
        });
    }

    private void deliverClientId() {
        if (clientId == null || intentServiceClass == null) {
            return;
        }
        final Class<? extends GTIntentService> serviceClass = intentServiceClass;
        final Context context = appContext;
        final String id = clientId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    serviceClass.getDeclaredConstructor().newInstance().onReceiveClientId(context, id);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "cannot create " + serviceClass.getName(), e);
                }
            }
        });
    }
}
