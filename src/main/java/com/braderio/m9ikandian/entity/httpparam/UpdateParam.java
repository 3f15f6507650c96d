package com.braderio.m9ikandian.entity.httpparam;

import com.litesuits.http.request.param.HttpParamModel;

import app.common.AppContext;

/**
 * The update check's parameters: this app's version code and package, how it was installed and
 * the channel it was published in.
 */
public class UpdateParam implements HttpParamModel {

    private String versionCode;
    private String installResourceType;
    private String channel;
    private String packageName = AppContext.mContext.getPackageName();

    public UpdateParam(String versionCode, String installResourceType, String channel) {
        this.versionCode = versionCode;
        this.installResourceType = installResourceType;
        this.channel = channel;
    }
}
