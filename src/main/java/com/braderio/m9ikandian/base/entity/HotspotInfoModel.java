package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the hot recommendation tags request.
 */
public class HotspotInfoModel extends BaseResponse {
}
