package com.braderio.m9ikandian.entity;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * The parameters of the find screen's short-video channel request: none, the backend answers
 * its whole channel list.
 */
public class ShortVideoTABParam implements HttpParamModel {
}
