/*
 * Carries one saved collection entry as a serializable bean: an optional numeric id, an index key
 * and the entry's data as one string, each read and set through getters and setters.
 */
package com.braderio.m9ikandian.base.entity;

/**
 * One row of COLLECTION_DBINFO, read and written by CollectionDBInfoDao.
 */
public class CollectionDBInfo extends BaseModel {

    /**
     * Null until the three-argument constructor or setId gives it a value; the other two
     * constructors leave it null.
     */
    public Long id = null;

    public String indexId;

    public String mCollectionData;

    public CollectionDBInfo() {
    }

    /**
     * Sets only the key and data; id stays null.
     */
    public CollectionDBInfo(String indexId, String mCollectionData) {
        this.indexId = indexId;
        this.mCollectionData = mCollectionData;
    }

    public CollectionDBInfo(Long id, String indexId, String mCollectionData) {
        this.id = id;
        this.indexId = indexId;
        this.mCollectionData = mCollectionData;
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

    public String getMCollectionData() {
        return mCollectionData;
    }

    public void setMCollectionData(String mCollectionData) {
        this.mCollectionData = mCollectionData;
    }

    /**
     * Same field as getMCollectionData.
     */
    public String getmCollectionData() {
        return mCollectionData;
    }
}
