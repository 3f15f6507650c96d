package com.braderio.m9ikandian.base.entity;

/**
 * One hot-channel tab: its id picks the page HotChannelFragment shows.
 */
public class HotChannelTabInfo extends BaseModel {

    public String id;

    public String getId() {
        return id;
    }
}
