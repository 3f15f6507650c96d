package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the short video channel list request.
 */
public class ShortVideoTableModel extends BaseResponse {
}
