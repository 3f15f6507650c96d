package com.braderio.m9ikandian.network.listener;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;

/**
 * Told the answer of a request HttpRequestUtil sent with cache headers, under the request code
 * the caller gave it, with the reply's headers and status, so the caller can keep Last-Modified
 * and tell a 304 (not modified) from a new answer.
 */
public interface HttpResultListener {

    void onContentStart(int requestCode, HttpException error, int statusCode);

    void onContentResponse(int requestCode, String result, NameValuePair[] headers, HttpStatus status);

    void onContentFailedResponse(int requestCode, HttpException error, int statusCode, NameValuePair[] headers, HttpStatus status);
}
