package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to marking a short video as wanted.
 */
public class WantSeeInfo extends BaseResponse {
}
