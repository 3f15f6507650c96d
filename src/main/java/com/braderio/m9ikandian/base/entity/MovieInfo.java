/*
 * Holds one video entry as plain strings: id, type, name, source, description, image URL, a
 * collection value and a slide height.
 */
package com.braderio.m9ikandian.base.entity;

public class MovieInfo extends BaseModel {
    public String videoId;
    public String type;
    public String name;
    public String videoSource;
    public String info;
    public String imgUrl;
    public String collection;

    public String slideHeight;


    public String getCollection() {

        // Returns "" instead of null, so callers can compare or show the value without a null
        // check; the other getters can still return null.
        return collection == null ? "" : collection;
    }


    public String getImgUrl() {
        return imgUrl;
    }


    public String getInfo() {
        return info;
    }


    public String getName() {
        return name;
    }


    /**
     * slideHeight is kept as a string, so any numeric use must parse it first.
     */
    public String getSlideHeight() {
        return slideHeight;
    }

    public void setSlideHeight(String slideHeight) {
        this.slideHeight = slideHeight;
    }

    public String getType() {
        return type;
    }


    public String getVideoId() {
        return videoId;
    }


    public void setCollection(String collection) {
        this.collection = collection;
    }


    public String getVideoSource() {
        return videoSource;
    }


    @Override
    public String toString() {
        // slideHeight is not included in this text.
        return "MovieInfo{" +
                "videoId='" + videoId + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", videoSource='" + videoSource + '\'' +
                ", info='" + info + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", collection='" + collection + '\'' +
                '}';
    }
}
