/*
 * Response carrying one result string, exposed through getResult.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

public class YkPushMsgResponse extends BaseResponse {

    public String result;

    public String getResult() {
        return result;
    }

}
