/*
 * Holds one login-random record with the same shape as LoginInfoDBInfo: a nullable Long id, an
 * indexId string and a string payload in mLoginRandomDBData. getMLoginRandomDBData and
 * getmLoginRandomDBData return the same field, and both setter spellings assign it, so either pair
 * can be used.
 */
package com.braderio.m9ikandian.base.entity;

public class LoginRandomDBInfo extends BaseModel {
    /**
     * The initializer also runs for the no-argument and two-argument constructors, so only the
     * three-argument constructor or setId gives it a value.
     */
    public Long id = null;

    public String indexId;
    public String mLoginRandomDBData;

    /**
     * The parameter loginRandomDBData is stored in mLoginRandomDBData. id stays null so
     * an insert can assign it.
     */
    public LoginRandomDBInfo(String indexId ,String loginRandomDBData){
        this.indexId = indexId;
        this.mLoginRandomDBData = loginRandomDBData;
    }


    /**
     * Sets all three fields, for rebuilding a record whose id is already known.
     */
    public LoginRandomDBInfo(Long id, String indexId, String mLoginRandomDBData) {
        this.id = id;
        this.indexId = indexId;
        this.mLoginRandomDBData = mLoginRandomDBData;
    }

    public LoginRandomDBInfo() {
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

    public String getMLoginRandomDBData() {
        return this.mLoginRandomDBData;
    }

    public void setMLoginRandomDBData(String mLoginRandomDBData) {
        this.mLoginRandomDBData = mLoginRandomDBData;
    }

    public String getmLoginRandomDBData() {
        return this.mLoginRandomDBData;
    }

    public void setmLoginRandomDBData(String mLoginRandomDBData) {
        this.mLoginRandomDBData = mLoginRandomDBData;
    }


    /**
     * Prints id, indexId and the payload string as they are; a null id prints as null.
     */
    @Override
    public String toString() {
        return "LoginRandomDBInfo{" +
                "id=" + id +
                ", indexId='" + indexId + '\'' +
                ", mLoginRandomDBData='" + mLoginRandomDBData + '\'' +
                '}';
    }
}
