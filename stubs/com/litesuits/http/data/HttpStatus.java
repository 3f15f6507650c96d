package com.litesuits.http.data;

/**
 * Stand-in for lite-http's reply status (com.litesuits.http.data.HttpStatus): the status code and
 * reason phrase of the HTTP reply.
 */
public class HttpStatus {

    private final int code;
    private final String description;

    public HttpStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}
