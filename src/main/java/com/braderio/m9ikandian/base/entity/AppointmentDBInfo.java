/*
 * Holds one appointment record: a nullable id key, the indexId string and the mAppointmentData
 * string. AppointmentDBInfoDao uses the getters and setters.
 */
package com.braderio.m9ikandian.base.entity;

/**
 * One row of APPOINTMENT_DBINFO, read and written by AppointmentDBInfoDao.
 */
public class AppointmentDBInfo extends BaseModel {

    /**
     * Null marks an entity not yet inserted; AppointmentDBInfoDao sets it from the new row id.
     */
    public Long id = null;

    public String indexId;

    public String mAppointmentData;

    /**
     * Leaves id null so that an insert lets SQLite assign the key.
     */
    public AppointmentDBInfo(String indexId, String mAppointmentData) {
        this.indexId = indexId;
        this.mAppointmentData = mAppointmentData;
    }

    /**
     * Argument order matches the columns, as AppointmentDBInfoDao.readEntity calls it.
     */
    public AppointmentDBInfo(Long id, String indexId, String mAppointmentData) {
        this.id = id;
        this.indexId = indexId;
        this.mAppointmentData = mAppointmentData;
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

    public String getmAppointmentData() {
        return mAppointmentData;
    }

    public void setmAppointmentData(String mAppointmentData) {
        this.mAppointmentData = mAppointmentData;
    }
}
