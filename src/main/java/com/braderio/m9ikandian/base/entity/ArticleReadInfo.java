package com.braderio.m9ikandian.base.entity;

/**
 * One row of ARTICLE_READ_INFO, read and written by ArticleReadInfoDao. Only the key is stored.
 */
public class ArticleReadInfo extends BaseModel {

    public Long id;

    public ArticleReadInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
