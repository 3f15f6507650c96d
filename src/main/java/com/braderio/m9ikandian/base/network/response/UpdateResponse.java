package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

/**
 * The answer to the latest version and waistcoat drainage URL requests.
 */
public class UpdateResponse extends BaseResponse {
}
