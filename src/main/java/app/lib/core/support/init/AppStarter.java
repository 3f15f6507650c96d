package app.lib.core.support.init;

import android.content.Context;
import android.os.Build;

import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;

import com.umeng.socialize.UMShareAPI;

/**
 * The start's SDK side: readies the share SDK and reports this start of the app to the backend.
 */
public class AppStarter {

    private final Context context;

    public AppStarter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        UMShareAPI.get(context);
        new PushRegisterRequest(HttpEngine.getInstance()).report(Build.MODEL, "start", context.getPackageName(),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                DeviceConfig.getDeviceId(), "1", DeviceInfo.getMac(context));
    }
}
