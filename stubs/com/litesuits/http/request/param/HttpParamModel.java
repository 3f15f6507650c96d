package com.litesuits.http.request.param;

/**
 * Stand-in for lite-http's parameter model marker (com.litesuits.http.request.param.HttpParamModel):
 * the non-static, non-transient, non-null fields of an implementing class are sent as the
 * request's query parameters.
 */
public interface HttpParamModel {
}
