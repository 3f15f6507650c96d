package com.braderio.m9ikandian.entity;

import java.util.List;

/**
 * The backend's answer for one page of a live category: its rooms ("list").
 */
public class LiveListModel {

    private List<LiveListInfo> list;

    public List<LiveListInfo> getList() {
        return list;
    }
}
