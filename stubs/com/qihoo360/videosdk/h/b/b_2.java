/*
 * Stand-in for the HTTP requester of the 360 video SDK (its obfuscated names kept, as the code
 * calls them), which is not on Maven Central. b() sends a GET to the address with the parameters
 * in its query through okhttp3 on a background thread; the callback is told on the main thread:
 * a 2xx reply is a success with its text, anything else a failure.
 */
package com.qihoo360.videosdk.h.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.videosdk.h.c.e;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "videosdk-http");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static b_2 ND() {
        return INSTANCE;
    }

    public void b(Context context, final String url, Map<String, String> params, final e callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            main.post(() -> callback.onFailure(url, -1, "bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                builder.addQueryParameter(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
        }
        final Request request = new Request.Builder().url(builder.build()).get().build();
        executor.execute(() -> {
            int code = -1;
            String text;
            boolean ok = false;
            try (Response reply = client.newCall(request).execute()) {
                code = reply.code();
                text = reply.body() != null ? reply.body().string() : "";
                ok = reply.isSuccessful();
            } catch (Exception ex) {
                text = String.valueOf(ex.getMessage());
            }
            final int status = code;
            final String body = text;
            if (ok) {
                main.post(() -> callback.onSuccess(url, status, body));
            } else {
                main.post(() -> callback.onFailure(url, status, body));
            }
        });
    }
}
