package com.litesuits.http.request.content;

import okhttp3.RequestBody;

/**
 * Stand-in for lite-http's request body (com.litesuits.http.request.content.HttpBody): what a POST
 * sends, handed to okhttp3 as its RequestBody.
 */
public abstract class HttpBody {

    public abstract RequestBody toRequestBody();
}
