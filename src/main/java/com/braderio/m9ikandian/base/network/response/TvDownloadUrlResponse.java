/*
 * Response body wrapping one TvDownloadUrlInfo in map; getMap returns it, null until assigned, and
 * toString prints it.
 */
package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

public class TvDownloadUrlResponse extends BaseResponse {

    public TvDownloadUrlInfo map;

    public TvDownloadUrlInfo getMap() {
        return map;
    }

    @Override
    public String toString() {
        return "GetDownloadTvUrlResponse{" +
                "map=" + map +
                '}';
    }
}
