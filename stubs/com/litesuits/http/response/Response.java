package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;

/**
 * Stand-in for lite-http's reply (com.litesuits.http.response.Response): the parsed result, the
 * HTTP status (null when no reply came) and the reply headers.
 */
public class Response<T> {

    private final T result;
    private final HttpStatus httpStatus;
    private final NameValuePair[] headers;

    public Response(T result, HttpStatus httpStatus, NameValuePair[] headers) {
        this.result = result;
        this.httpStatus = httpStatus;
        this.headers = headers;
    }

    public T getResult() {
        return result;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public NameValuePair[] getHeaders() {
        return headers;
    }
}
