package com.braderio.m9ikandian.entity.httpparam;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * The parameters of the home tab list request: the phone's device id and, once a box is
 * connected, that box's id (null before).
 */
public class HomeTabParam implements HttpParamModel {

    private String deviceId;
    private String boxId;

    public HomeTabParam(String deviceId, String boxId) {
        this.deviceId = deviceId;
        this.boxId = boxId;
    }
}
