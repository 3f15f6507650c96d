package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

/**
 * The backend's styling of the main screen's bottom tabs, in tab order.
 */
public class GetBottomTabModel extends BaseResponse {

    public List<BottomTabInfo> list;

    public List<BottomTabInfo> getList() {
        return list;
    }
}
