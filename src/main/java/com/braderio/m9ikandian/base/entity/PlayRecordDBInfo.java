/*
 * Stores one row for PlayRecordDBInfoDao: a nullable Long row id, an indexId lookup string and the
 * play record data held as a single string. id is null until insertion, and then the DAO sets it
 * to the row id the database assigned.
 */
package com.braderio.m9ikandian.base.entity;

public class PlayRecordDBInfo extends BaseModel {

    /**
     * While this is null, the DAO's hasKey reports the entity as not stored.
     */
    public Long id = null;

    public String indexId;

    public String mPlayRecordData;

    public PlayRecordDBInfo() {
    }

    /**
     * Keeps id null, so the database picks the row id when the entity is inserted.
     */
    public PlayRecordDBInfo(String indexId, String mPlayRecordData) {
        this.indexId = indexId;
        this.mPlayRecordData = mPlayRecordData;
    }

    public Long getId() {
        return id;
    }

    public String getIndexId() {
        return indexId;
    }

    public String getMPlayRecordData() {
        return mPlayRecordData;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public void setMPlayRecordData(String mPlayRecordData) {
        this.mPlayRecordData = mPlayRecordData;
    }

    /**
     * Full constructor that the DAO's readEntity calls, with arguments in table column order.
     */
    public PlayRecordDBInfo(Long id, String indexId, String mPlayRecordData) {
        this.id = id;
        this.indexId = indexId;
        this.mPlayRecordData = mPlayRecordData;
    }

    /**
     * Another accessor pair for the same field as getMPlayRecordData and setMPlayRecordData. The
     * DAO uses the capitalised pair, and both pairs touch the one field.
     */
    public String getmPlayRecordData() {
        return mPlayRecordData;
    }

    public void setmPlayRecordData(String mPlayRecordData) {
        this.mPlayRecordData = mPlayRecordData;
    }

    @Override
    public String toString() {
        return "PlayRecordDBInfo{" +
                "id=" + id +
                ", indexId='" + indexId + '\'' +
                ", mPlayRecordData='" + mPlayRecordData + '\'' +
                '}';
    }
}
