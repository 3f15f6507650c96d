/*
 * Response wrapping a single VideoListInfo in dto, which getDto and setDto read and write.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * Description: 一句话，搜索 推荐列表
 */
public class ShortVideoData extends BaseResponse {

    /**
     * 列表数据
     */
    public VideoListInfo dto;

    public VideoListInfo getDto() {
        return dto;
    }

    public void setDto(VideoListInfo dto) {
        this.dto = dto;
    }
}
