package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.io.Serializable;

/**
 * The answer to the whole-net search sites request.
 */
public class WholeNetSearchModel extends BaseResponse {

    /**
     * One search site; it travels in an Intent's Serializable list.
     */
    public static class ListBean implements Serializable {

        public String searchInterface;
        public String homepageLink;

        public String getSearchInterface() {
            return searchInterface;
        }

        public String getHomepageLink() {
            return homepageLink;
        }
    }
}
