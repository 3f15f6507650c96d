package com.braderio.m9ikandian.base.entity;

/**
 * Cached JSON of the home tab list. One row of HOME_TAB_DBINFO, read and written by
 * HomeTabDBInfoDao.
 */
public class HomeTabDBInfo extends BaseModel {

    public Long id;

    public String hometabData;

    public HomeTabDBInfo(Long id, String hometabData) {
        this.id = id;
        this.hometabData = hometabData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHometabData() {
        return hometabData;
    }

    public void setHometabData(String hometabData) {
        this.hometabData = hometabData;
    }
}
