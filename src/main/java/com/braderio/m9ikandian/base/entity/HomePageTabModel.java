package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the home page tag list request.
 */
public class HomePageTabModel extends BaseResponse {
}
