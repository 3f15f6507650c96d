package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

/**
 * The answer to the latest version and waistcoat drainage URL requests.
 */
public class UpdateResponse extends BaseResponse {

    public Info info;

    public Info getInfo() {
        return info;
    }

    /** The version offered: where its package is downloaded from. */
    public static class Info {
        public String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
