package com.litesuits.http.listener;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

/**
 * Stand-in for lite-http's request callback (com.litesuits.http.listener.HttpListener). By default
 * the callbacks run on the Android main thread; HttpListener(false) runs them on the request's
 * own thread.
 */
public abstract class HttpListener<Data> {

    private final Handler handler;

    public HttpListener() {
        this(true);
    }

    public HttpListener(boolean runOnUiThread) {
        handler = runOnUiThread ? new Handler(Looper.getMainLooper()) : null;
    }

    public final void notifyCallStart(final AbstractRequest<Data> request) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onStart(request);
            }
        });
    }

    public final void notifyCallSuccess(final Data data, final Response<Data> response) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onSuccess(data, response);
            }
        });
    }

    public final void notifyCallFailure(final HttpException e, final Response<Data> response) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(e, response);
            }
        });
    }

    private void deliver(Runnable callback) {
        if (handler == null || Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            handler.post(callback);
        }
    }

    /**
     * This stub only calls onStart, onSuccess and onFailure, while lite-http's listener also
     * reports progress, retries and the end of a call, none of which happens here.
     */
    public void onStart(AbstractRequest<Data> request) {
    }

    public void onSuccess(Data data, Response<Data> response) {
    }

    public void onFailure(HttpException e, Response<Data> response) {
    }
}
