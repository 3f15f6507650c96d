package com.litesuits.http.request.param;

/**
 * Stand-in for lite-http's request methods (com.litesuits.http.request.param.HttpMethods).
 */
public enum HttpMethods {
    Get,
    Post
}
