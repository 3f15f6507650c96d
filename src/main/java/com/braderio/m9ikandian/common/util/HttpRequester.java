package com.braderio.m9ikandian.common.util;

import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.litesuits.http.LiteHttp;

/**
 * Asks the backend for url with no parameters (the box list) through the HTTP family; the answer
 * or the failure goes to the listener with requestCode, on the main thread.
 */
public class HttpRequester {

    public static void request(LiteHttp http, String url, int requestCode, HttpErrorListener listener) {
        HttpRequestUtil.postForm(http, url, new String[0], new String[0], requestCode, listener);
    }
}
