package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

/**
 * Stand-in for lite-http's request failure (com.litesuits.http.exception.HttpException): either a
 * non-2xx reply, with its status, or an I/O failure, with its cause and no status.
 */
public class HttpException extends Exception {

    private final HttpStatus httpStatus;

    public HttpException(HttpStatus httpStatus) {
        super("HTTP " + httpStatus);
        this.httpStatus = httpStatus;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.httpStatus = null;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
