package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to one hot article's details request.
 */
public class HotArticleData extends BaseResponse {
}
