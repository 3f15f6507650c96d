package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One TV brand of the brand infos answer, matched to found devices by box id or by tag.
 */
public class DeviceRes implements Serializable {

    public String id;
    public String name;
    public String img;
    public String boxId;
    public List<String> relevanceId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBoxId() {
        return boxId;
    }

    public List<String> getRelevanceId() {
        return relevanceId;
    }
}
