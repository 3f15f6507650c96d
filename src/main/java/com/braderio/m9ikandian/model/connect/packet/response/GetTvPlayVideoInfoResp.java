/*
 * Holds details of the video playing on the TV, decoded from one JSON reply into 27 string fields,
 * plus an upDown field that only its setter fills. Every field has a matching getter and setter,
 * so the object also works as a plain data holder after decoding. paramPreEncode returns null, so
 * the packet only receives data.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvPlayVideoInfoResp extends BasePacket {


    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            // Only this constructor can throw. If the text is not valid JSON, every field keeps
            // its earlier value, which is null on a new object.
            JSONObject jsonObject = new JSONObject(data);

            // Each key has the same name as its field. optString turns values that are not strings
            // into text, so a numeric count 120 is stored as "120", and a missing key becomes an
            // empty string.
            id = jsonObject.optString("id");
            shortVideoLinks = jsonObject.optString("shortVideoLinks");
            author = jsonObject.optString("author");
            title = jsonObject.optString("title");
            // videoPlayCount and videoLength stay as text, so a caller that needs a number must
            // parse them and handle the empty string.
            videoPlayCount = jsonObject.optString("videoPlayCount");
            videoCover = jsonObject.optString("videoCover");
            source = jsonObject.optString("source");
            videoLength = jsonObject.optString("videoLength");
            authorHead = jsonObject.optString("authorHead");
            relevanceState = jsonObject.optString("relevanceState");
            comments = jsonObject.optString("comments");
            relationId = jsonObject.optString("relationId");
            // The link and URL fields are stored as the raw text the TV sent; nothing inside them
            // is parsed here.
            localLinks = jsonObject.optString("localLinks");
            sourceId = jsonObject.optString("sourceId");
            wantsee = jsonObject.optString("wantsee");
            playLinks = jsonObject.optString("playLinks");
            videoImg = jsonObject.optString("videoImg");
            videoName = jsonObject.optString("videoName");
            videoArea = jsonObject.optString("videoArea");
            videoYear = jsonObject.optString("videoYear");
            videoType = jsonObject.optString("videoType");
            videoActor = jsonObject.optString("videoActor");
            existCell = jsonObject.optString("existCell");
            getState = jsonObject.optString("getState");
            taoTVConfig = jsonObject.optString("taoTVConfig");
            realPlayUrl = jsonObject.optString("realPlayUrl");
            // Keys are read exactly as spelled, poltId included, so the sender must use the same
            // names.
            poltId = jsonObject.optString("poltId");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject)
    {
        return null;
    }

    /**
     * The fields are public, so callers can read them directly or through the accessors below, and
     * both ways see the same values.
     */
    public String id;
    public String shortVideoLinks;
    public String author;
    public String title;
    public String videoPlayCount;
    public String videoCover;
    public String source;
    public String videoLength;
    public String authorHead;
    public String relevanceState;
    public String comments;
    public String relationId;
    public String localLinks;
    public String sourceId;
    public String wantsee;
    public String playLinks;
    public String videoImg;
    public String videoName;
    public String videoArea;
    public String videoYear;
    public String videoType;
    public String videoActor;
    public String existCell;
    public String getState;
    public String taoTVConfig;
    public String realPlayUrl;
    public String poltId;
    /**
     * paramDecode has no key for upDown, so it holds whatever setUpDown last stored, and null by
     * default.
     */
    public String upDown;

    /**
     * No packet code is passed here; the implicit super() call runs BasePacket's no-argument
     * constructor.
     */
    public GetTvPlayVideoInfoResp() {
    }

    /**
     * The accessors below read or write the field directly, with no checks; a setter called after
     * decoding replaces the decoded value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortVideoLinks() {
        return shortVideoLinks;
    }

    /**
     * Setters accept null, but a later successful paramDecode replaces it with text, or with an
     * empty string if the key is absent.
     */
    public void setShortVideoLinks(String shortVideoLinks) {
        this.shortVideoLinks = shortVideoLinks;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getAuthorHead() {
        return authorHead;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public String getRelevanceState() {
        return relevanceState;
    }

    public void setRelevanceState(String relevanceState) {
        this.relevanceState = relevanceState;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getLocalLinks() {
        return localLinks;
    }

    public void setLocalLinks(String localLinks) {
        this.localLinks = localLinks;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getWantsee() {
        return wantsee;
    }

    public void setWantsee(String wantsee) {
        this.wantsee = wantsee;
    }

    public String getPlayLinks() {
        return playLinks;
    }

    public void setPlayLinks(String playLinks) {
        this.playLinks = playLinks;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoArea() {
        return videoArea;
    }

    public void setVideoArea(String videoArea) {
        this.videoArea = videoArea;
    }

    public String getVideoYear() {
        return videoYear;
    }

    public void setVideoYear(String videoYear) {
        this.videoYear = videoYear;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoActor() {
        return videoActor;
    }

    public void setVideoActor(String videoActor) {
        this.videoActor = videoActor;
    }

    public String getExistCell() {
        return existCell;
    }

    public void setExistCell(String existCell) {
        this.existCell = existCell;
    }

    public String getGetState() {
        return getState;
    }

    public void setGetState(String getState) {
        this.getState = getState;
    }

    public String getTaoTVConfig() {
        return taoTVConfig;
    }

    public void setTaoTVConfig(String taoTVConfig) {
        this.taoTVConfig = taoTVConfig;
    }

    public String getRealPlayUrl() {
        return realPlayUrl;
    }

    public void setRealPlayUrl(String realPlayUrl) {
        this.realPlayUrl = realPlayUrl;
    }

    public String getPoltId() {
        return poltId;
    }

    public void setPoltId(String poltId) {
        this.poltId = poltId;
    }

    public String getUpDown() {
        return upDown;
    }

    /**
     * setUpDown is the only writer of upDown, and a later paramDecode leaves it as it is.
     */
    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }
}
