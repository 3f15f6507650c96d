package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the third-party login request: ok is "1" when it worked, then token is the
 * user's token.
 */
public class ThirdLoginModel extends BaseResponse {

    public String ok;
    public String token;

    public String getOk() {
        return ok;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "ThirdLoginModel{" +
                "ok='" + ok + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
