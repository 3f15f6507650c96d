package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

/**
 * The answer to the brand infos request: each TV brand's image, name and matching ids.
 */
public class GetDeviceInfoModel extends BaseResponse {

    public List<DeviceRes> results;

    public List<DeviceRes> getResults() {
        return results;
    }
}
