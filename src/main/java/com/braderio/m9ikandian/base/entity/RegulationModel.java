package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the regulation brands request.
 */
public class RegulationModel extends BaseResponse {
}
