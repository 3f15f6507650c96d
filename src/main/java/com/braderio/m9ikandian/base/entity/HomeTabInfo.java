package com.braderio.m9ikandian.base.entity;

/**
 * One home tab as the backend lists it in TabModel (parsed from JSON by field name).
 */
public class HomeTabInfo extends BaseModel {

    public String id;
    public String name;
    public String url;
    public String img;
    public String resourceId;
    /**
     * 1 marks a tab that loads its page directly; 5 one that keeps its cover.
     */
    public int tabType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getTabType() {
        return tabType;
    }
}
