/*
 * Holds one hot-article record, used both as an element of HotArticleModel.result and as the row
 * type that HotArticleInfoDao stores in HOT_ARTICLE_INFO. Fields are public and also reachable
 * through getters and setters. The DAO reads every stored field through the getters and builds new
 * instances through the 12-argument constructor, so that constructor's parameter order is tied to
 * the DAO's column order.
 */
package com.braderio.m9ikandian.base.entity;

import java.util.List;

public class HotArticleInfo extends BaseModel{

    public String headline;//新闻标题
    public String postedTime;//新闻发表时间
    public String digest;//新闻简介
    public String id;//新闻ID
    public String author;//作者
    /**
     * Stored by the DAO as a single TEXT column through StringListConverter; a null list is stored
     * as NULL and reads back as null.
     */
    public List<String> imgUrlList;//新闻图片地址列表
    public String source;//新闻来源
    /**
     * The DAO stores this as INTEGER NOT NULL; being a primitive, it is always bound, as 0 when
     * unset.
     */
    public int dummyVisits;//新闻点击量
    public String creationTime;
    public int imgNumber;//图片数量
    /**
     * The DAO has no column for this field, so it is not persisted: entities built by readEntity
     * have it false, and refilled entities keep their current value.
     */
    public boolean isAD;//是不是广告
    /**
     * Stored by the DAO as 1 for true and 0 for false.
     */
    public boolean hasRead;//是不是已读
    public String authorImgUrl;

    public HotArticleInfo() {
    }

    /**
     * id comes first here even though it is declared fourth; HotArticleInfoDao.readEntity passes
     * cursor columns in exactly this order, so reordering parameters would silently swap values.
     * isAD is not a parameter and stays false.
     */
    public HotArticleInfo(String id ,String headline, String postedTime, String digest, String author, List<String> imgUrlList, String source, int dummyVisits, String creationTime, int imgNumber,boolean hasRead,String authorImgUrl) {
        this.headline = headline;
        this.postedTime = postedTime;
        this.digest = digest;
        this.id = id;
        this.author = author;
        this.imgUrlList = imgUrlList;
        this.source = source;
        this.dummyVisits = dummyVisits;
        this.creationTime = creationTime;
        this.imgNumber = imgNumber;
        this.hasRead = hasRead;
        this.authorImgUrl = authorImgUrl;
    }

    public boolean getIsAD() {
        return isAD;
    }

    public void setIsAD(boolean AD) {
        isAD = AD;
    }
    /**
     * getHasRead and isHasRead both return the same field; the DAO calls getHasRead when binding.
     */
    public boolean getHasRead() {
        return hasRead;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getAuthorImgUrl() {
        return authorImgUrl;
    }

    public void setAuthorImgUrl(String authorImgUrl) {
        this.authorImgUrl = authorImgUrl;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getDummyVisits() {
        return dummyVisits;
    }

    public void setDummyVisits(int dummyVisits) {
        this.dummyVisits = dummyVisits;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public int getImgNumber() {
        return imgNumber;
    }

    public void setImgNumber(int imgNumber) {
        this.imgNumber = imgNumber;
    }

    /**
     * imgUrlList is printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "HotArticleInfo{" +
                "headline='" + headline + '\'' +
                ", postedTime='" + postedTime + '\'' +
                ", digest='" + digest + '\'' +
                ", id='" + id + '\'' +
                ", author='" + author + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", source='" + source + '\'' +
                ", dummyVisits=" + dummyVisits +
                ", creationTime='" + creationTime + '\'' +
                ", imgNumber=" + imgNumber +
                '}';
    }

}
