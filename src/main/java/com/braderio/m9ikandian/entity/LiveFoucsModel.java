package com.braderio.m9ikandian.entity;

import java.util.List;

/**
 * The backend's answer for the followed live rooms ("list").
 */
public class LiveFoucsModel {

    private List<LiveFoucsInfo> list;

    public List<LiveFoucsInfo> getList() {
        return list;
    }
}
