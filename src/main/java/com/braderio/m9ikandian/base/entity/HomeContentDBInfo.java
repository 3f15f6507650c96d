package com.braderio.m9ikandian.base.entity;

/**
 * Cached content JSON of one home tab, keyed by the tab's id in indexId. One row of
 * HOME_CONTENT_DBINFO, read and written by HomeContentDBInfoDao.
 */
public class HomeContentDBInfo extends BaseModel {

    public Long id = null;

    public String indexId;

    public String homeContentData;

    /**
     * Leaves id null so that an insert lets SQLite assign the key.
     */
    public HomeContentDBInfo(String indexId, String homeContentData) {
        this.indexId = indexId;
        this.homeContentData = homeContentData;
    }

    public HomeContentDBInfo(Long id, String indexId, String homeContentData) {
        this.id = id;
        this.indexId = indexId;
        this.homeContentData = homeContentData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getHomeContentData() {
        return homeContentData;
    }

    public void setHomeContentData(String homeContentData) {
        this.homeContentData = homeContentData;
    }
}
