package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the Baidu cloud and Xunlei download-address requests.
 */
public class BaiduYunDownLoadModel extends BaseResponse {
}
