/*
 * Response for playback links that holds them both as a raw playLinks string and as a list of
 * PlayLinksInfo in link, together with a retDesc text; each field is null until it is set.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import fm.jiecao.jcvideoplayer_lib.component.bean.PlayLinksInfo;

import java.util.List;

public class PlaySourceInfo extends BaseResponse {

    public String retDesc;
    public String playLinks;
    public List<PlayLinksInfo> link;

    public List<PlayLinksInfo> getLink() {
        return link;
    }

    public String getPlayLinks() {
        return playLinks;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setLink(List<PlayLinksInfo> link) {
        this.link = link;
    }

    public void setPlayLinks(String playLinks) {
        this.playLinks = playLinks;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

}
