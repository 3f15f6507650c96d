/*
 * Response body carrying a message count in sum and a version string, each readable as a public
 * field or through its getter and setter.
 */
package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

public class PushMsgSumResponse extends BaseResponse{
    public int sum;
    public String version;

    public int getSum() {
        return sum;
    }

    public String getVersion() {
        return version;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
