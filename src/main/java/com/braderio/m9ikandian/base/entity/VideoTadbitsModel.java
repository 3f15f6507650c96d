/*
 * Response carrying a list of VideoTadbitsInfo items in mapList, which its getter and setter read
 * and write.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

public class VideoTadbitsModel extends BaseResponse {

    public List<VideoTadbitsInfo> mapList;

    public List<VideoTadbitsInfo> getMapList() {
        return mapList;
    }

    public void setMapList(List<VideoTadbitsInfo> mapList) {
        this.mapList = mapList;
    }
}
