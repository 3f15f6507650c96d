package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the device's legal id request.
 */
public class DeviceIdModel extends BaseResponse {
}
