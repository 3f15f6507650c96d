package com.braderio.m9ikandian.entity;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * The parameters that bind an order to the user who just logged in: orderId and userToken.
 */
public class BindOrderByUserParam implements HttpParamModel {

    private String orderId;
    private String userToken;

    public BindOrderByUserParam(String orderId, String userToken) {
        this.orderId = orderId;
        this.userToken = userToken;
    }
}
