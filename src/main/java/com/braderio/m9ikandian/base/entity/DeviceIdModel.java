package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the device's legal id request.
 */
public class DeviceIdModel extends BaseResponse {

    /** The id to use: the one sent when it was legal, else a new one. */
    public String deviceId;
    /** Whether the id is a new one. */
    public boolean isNew;
}
