/*
 * Holds one row of LoginInfoDBInfoDao's table: a Long id, an indexId string and a string payload.
 * The id stays null until the DAO writes back the row id assigned on insert. getMLoginInfoDBData,
 * which the DAO uses, and getmLoginInfoDBData read the same field, and both setter spellings write
 * it.
 */
package com.braderio.m9ikandian.base.entity;

public class LoginInfoDBInfo extends BaseModel {
    public Long id = null;

    public String indexId;
    public String mLoginInfoDBData;

    /**
     * Leaves id null, so inserting this entity lets SQLite assign a new row id.
     */
    public LoginInfoDBInfo(String indexId , String loginInfoDBData){
        this.indexId = indexId;
        this.mLoginInfoDBData = loginInfoDBData;
    }


    /**
     * Used by LoginInfoDBInfoDao.readEntity to rebuild a stored row with its id.
     */
    public LoginInfoDBInfo(Long id, String indexId, String mLoginInfoDBData) {
        this.id = id;
        this.indexId = indexId;
        this.mLoginInfoDBData = mLoginInfoDBData;
    }

    public LoginInfoDBInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIndexId() {
        return this.indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getMLoginInfoDBData() {
        return this.mLoginInfoDBData;
    }

    public void setMLoginInfoDBData(String mLoginInfoDBData) {
        this.mLoginInfoDBData = mLoginInfoDBData;
    }

    public String getmLoginInfoDBData() {
        return this.mLoginInfoDBData;
    }

    public void setmLoginInfoDBData(String mLoginInfoDBData) {
        this.mLoginInfoDBData = mLoginInfoDBData;
    }


    @Override
    public String toString() {
        return "LoginInfoDBInfo{" +
                "id=" + id +
                ", indexId='" + indexId + '\'' +
                ", mLoginInfoDBData='" + mLoginInfoDBData + '\'' +
                '}';
    }
}
