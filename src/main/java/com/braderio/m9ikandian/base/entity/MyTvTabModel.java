/*
 * Response wrapper holding a list of MyTvTabInfo entries; toString shows the list as List formats
 * it.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

public class MyTvTabModel extends BaseResponse {

    public List<MyTvTabInfo> list;

    public List<MyTvTabInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "MyTvTabModel{" +
                "list=" + list +
                '}';
    }
}
