/*
 * Adds a packageName header to every request and, when the package manager finds the app, a
 * versionCode header, then passes the request on down the chain.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For the public servers: each request names the app's package and version, which they answer by.
 */
public class ConditionalInterceptor implements Interceptor {

    public final Context context;

    public ConditionalInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value of the same name already on the request, so these names always
        // carry the app's own values.
        Request.Builder request = chain.request().newBuilder().header("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed lookup only leaves this header out; the request still goes out with
            // packageName.
            request.header("versionCode", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return chain.proceed(request.build());
    }
}
