/*
 * An OkHttp interceptor whose level turns logging off or on; the request is passed on unchanged
 * either way.
 */
package common.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request to logcat: at BASIC its method and URL, then the answer's status and time.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC }

    public static final String TAG = "OkHttp";

    /**
     * NONE by default, so nothing is logged until setLevel(BASIC) is called.
     */
    public Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds, e.g. 2,500,000 ns logs 2ms; if
        // proceed throws, no closing line is logged.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
