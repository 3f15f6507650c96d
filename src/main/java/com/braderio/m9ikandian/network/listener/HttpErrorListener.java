package com.braderio.m9ikandian.network.listener;

import com.litesuits.http.exception.HttpException;

/**
 * Told the answer of a request HttpRequestUtil sent (or JitvAppClass sent for a page), under the
 * request code the caller gave it; on failure, the error and the reply's HTTP status (0 when no
 * reply came).
 */
public interface HttpErrorListener {

    void onRequestSuccess(int requestCode, String response);

    void onRequestError(int requestCode, HttpException error, int errorCode);
}
