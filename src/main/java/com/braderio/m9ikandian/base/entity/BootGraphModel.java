package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the boot picture request (start page images of a channel).
 */
public class BootGraphModel extends BaseResponse {
}
