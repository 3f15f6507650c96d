package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to the whole-net search sites request.
 */
public class WholeNetSearchModel extends BaseResponse {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One search site; it travels in an Intent's Serializable list.
     */
    public static class ListBean implements Serializable {

        public String name;
        public String searchInterface;
        public String homepageLink;

        public String getName() {
            return name;
        }

        public String getSearchInterface() {
            return searchInterface;
        }

        public String getHomepageLink() {
            return homepageLink;
        }
    }
}
