package com.braderio.m9ikandian.base.entity;

/**
 * One row of TV_APPS_INFO: the app list of the TV at one IP, read and written by TvAppsInfoDao.
 */
public class TvAppsInfo extends BaseModel {

    public Long id;

    public String ip;

    public String appsList;

    public TvAppsInfo(Long id, String ip, String appsList) {
        this.id = id;
        this.ip = ip;
        this.appsList = appsList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppsList() {
        return appsList;
    }

    public void setAppsList(String appsList) {
        this.appsList = appsList;
    }
}
