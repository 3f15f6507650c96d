/*
 * Response carrying a list of VideoListInfo items in mapList, with a getter, a setter and a
 * toString that prints the whole list.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

/**
 * Description: 列表
 */
public class VideoListModel extends BaseResponse {


    public List<VideoListInfo> mapList;

    public List<VideoListInfo> getMapList() {
        return mapList;
    }

    public void setMapList(List<VideoListInfo> mapList) {
        this.mapList = mapList;
    }

    @Override
    public String toString() {
        return "VideoListModel{" +
                "mapList=" + mapList +
                '}';
    }
}
