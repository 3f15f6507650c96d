package com.litesuits.http.request.param;

/**
 * Stand-in for lite-http's request methods (com.litesuits.http.request.param.HttpMethods): the
 * two the app sends.
 */
public enum HttpMethods {
    Get, Post
}
