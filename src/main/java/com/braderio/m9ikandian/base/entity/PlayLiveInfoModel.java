package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the playback record list request.
 */
public class PlayLiveInfoModel extends BaseResponse {
}
