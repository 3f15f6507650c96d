package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a film's tidbits (Douban videos) request.
 */
public class TidbitsModel extends BaseResponse {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        public String id;
        public String title;
        public String length;
        /** The clip's video page, where its play address is read. */
        public String link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLength() {
            return length;
        }

        public String getLink() {
            return link;
        }
    }
}
