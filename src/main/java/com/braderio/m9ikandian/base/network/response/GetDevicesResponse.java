package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

/**
 * The answer to the brand image list request.
 */
public class GetDevicesResponse extends BaseResponse {
}
