/*
 * Serializable list item used for both short videos and films, holding link, author, cover, play
 * count and other display fields mostly as strings. Plain getters and setters read and write the
 * public fields, with two exceptions: getTaoTVConfig never returns null, and isWantsee turns a
 * loosely typed field into a boolean. canTvCell starts true, and VideoTadbitsInfo extends this
 * class without adding anything.
 */
package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;

/**
 * Description: 列表list
 */
public class VideoListInfo implements Serializable {

    /**
     * Holds either a short video id or a film id, depending on the list the item belongs to.
     */
    public String id;//短视频id 或者电影id
    public String shortVideoLinks;//短视频连接
    public String authorHead;//作者头像
    public String author;//短视频作者
    public String title;//短视频标题
    public String videoPlayCount;//短视频 播放次数
    public String videoCover;//短视频 封面
    public String source;
    /**
     * Stored as a string, like videoPlayCount, so any numeric use needs parsing by the caller.
     */
    public String videoLength;//短视频 时长
    public String relevanceState;
    public String relationId;

    public String sourceId;
    public String localLinks;//本地存储的视频地址

    public String videoYear;//年份
    public int comments;
    /**
     * Defaults to "0", and getTaoTVConfig also returns "0" when the field has been set to null.
     */
    public String taoTVConfig = "0"; //tv支持的类型
    public String playLinks;
    public String videoImg;// 图片
    public String videoArea;// 地区
    public String videoType;
    public String videoName;
    public String videoActor;// 演员
    /**
     * Declared as Object rather than boolean, so it holds whatever value was stored in it, and
     * only isWantsee interprets it. Since the field is public, anything may be assigned to it
     * directly.
     */
    public Object wantsee;
    /**
     * Like comments, an int that reads 0 when never set.
     */
    public int existCell;
    public String type;

    public String getAuthor() {
        return author;
    }

    public String getAuthorHead() {
        return authorHead;
    }

    public int getComments() {
        return comments;
    }

    public int getExistCell() {
        return existCell;
    }

    public boolean isWantsee() {
        // Returns true only when wantsee holds Boolean.TRUE; null, a string such as "true" or any
        // other type gives false.
        if (wantsee instanceof Boolean)
            return (boolean) wantsee;
        else
            return false;
    }

    public String getId() {
        return id;
    }

    public String getLocalLinks() {
        return localLinks;
    }

    public String getPlayLinks() {
        return playLinks;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getRelevanceState() {
        return relevanceState;
    }

    public String getShortVideoLinks() {
        return shortVideoLinks;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTaoTVConfig() {

        // Substitutes "0" for null, so callers comparing the result need no null check.
        return taoTVConfig == null ? "0" : taoTVConfig;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideoActor() {
        return videoActor;
    }

    public String getVideoArea() {
        return videoArea;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoYear() {
        return videoYear;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setExistCell(int existCell) {
        this.existCell = existCell;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalLinks(String localLinks) {
        this.localLinks = localLinks;
    }

    public void setPlayLinks(String playLinks) {
        this.playLinks = playLinks;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRelevanceState(String relevanceState) {
        this.relevanceState = relevanceState;
    }

    public void setShortVideoLinks(String shortVideoLinks) {
        this.shortVideoLinks = shortVideoLinks;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTaoTVConfig(String taoTVConfig) {
        this.taoTVConfig = taoTVConfig;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoActor(String videoActor) {
        this.videoActor = videoActor;
    }

    public void setVideoArea(String videoArea) {
        this.videoArea = videoArea;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVideoYear(String videoYear) {
        this.videoYear = videoYear;
    }

    public void setWantsee(boolean wantsee) {
        // The boolean is boxed to a Boolean, which is the type isWantsee accepts.
        this.wantsee = wantsee;
    }


    /**
     * 是否可以 进入tv cell
     *
     */
    public boolean canTvCell = true;

    /**
     * canTvCell defaults to true, so this returns true until setCanTvCell(false) is called.
     */
    public boolean isCanTvCell() {
        return canTvCell;
    }

    public void setCanTvCell(boolean canTvCell) {
        this.canTvCell = canTvCell;
    }

    @Override
    public String toString() {
        // Lists only the link, author, title, source and short video fields; film fields such as
        // videoName, videoYear, playLinks and wantsee, as well as canTvCell, are left out.
        return "VideoListInfo{" +
                "id='" + id + '\'' +
                ", shortVideoLinks='" + shortVideoLinks + '\'' +
                ", author='" + author + '\'' +
                ", title='" + title + '\'' +
                ", videoPlayCount='" + videoPlayCount + '\'' +
                ", videoCover='" + videoCover + '\'' +
                ", source='" + source + '\'' +
                ", videoLength='" + videoLength + '\'' +
                ", authorHead='" + authorHead + '\'' +
                ", relevanceState='" + relevanceState + '\'' +
                ", relationId='" + relationId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", localLinks='" + localLinks + '\'' +
                '}';
    }
}
