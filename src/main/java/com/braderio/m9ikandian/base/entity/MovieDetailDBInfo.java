/*
 * Stores one row for MovieDetailDBInfoDao: a nullable Long row id, an indexId lookup string and
 * the movie detail data held as a single string. id stays null until the row is inserted, and then
 * the DAO writes the assigned row id back through setId.
 */
package com.braderio.m9ikandian.base.entity;

public class MovieDetailDBInfo extends BaseModel {

    /**
     * Null means the entity has not been persisted yet; the DAO's hasKey checks exactly this.
     */
    public Long id = null;

    public String indexId;

    public String mMovieDetailData;

    public MovieDetailDBInfo() {
    }

    /**
     * Leaves id null, so an insert lets the database choose the row id.
     */
    public MovieDetailDBInfo(String indexId, String mMovieDetailData) {
        this.indexId = indexId;
        this.mMovieDetailData = mMovieDetailData;
    }

    public Long getId() {
        return id;
    }

    public String getIndexId() {
        return indexId;
    }

    public String getMMovieDetailData() {
        return mMovieDetailData;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public void setMMovieDetailData(String mMovieDetailData) {
        this.mMovieDetailData = mMovieDetailData;
    }

    /**
     * Constructor that the DAO's readEntity calls, with the arguments in table column order.
     */
    public MovieDetailDBInfo(Long id, String indexId, String mMovieDetailData) {
        this.id = id;
        this.indexId = indexId;
        this.mMovieDetailData = mMovieDetailData;
    }

    /**
     * A second accessor pair for the same field as getMMovieDetailData and setMMovieDetailData.
     * The DAO goes through the capitalised pair, and both pairs read and write the one field.
     */
    public String getmMovieDetailData() {
        return mMovieDetailData;
    }

    public void setmMovieDetailData(String mMovieDetailData) {
        this.mMovieDetailData = mMovieDetailData;
    }

    @Override
    public String toString() {
        return "MovieDetailDBInfo{" +
                "id=" + id +
                ", indexId='" + indexId + '\'' +
                ", mMovieDetailData='" + mMovieDetailData + '\'' +
                '}';
    }
}
