package com.litesuits.http.request.content;

import okhttp3.RequestBody;

/**
 * Stand-in for lite-http's request body base (com.litesuits.http.request.content.HttpBody). Each
 * body hands okhttp3 the bytes it sends.
 */
public abstract class HttpBody {

    public abstract RequestBody toRequestBody();
}
