package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the speech plugin request: where to download the plugin from.
 */
public class PluginInfoModel extends BaseResponse {

    public String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
