package com.braderio.m9ikandian.entity.httpparam;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * The live list's page request: the category (hot, skill or voice), the page from 0, and how
 * many rooms a page holds.
 */
public class LiveHotDataParam implements HttpParamModel {

    private String type;
    private int page;
    private int pageSum;

    public LiveHotDataParam(String type, int page, int pageSum) {
        this.type = type;
        this.page = page;
        this.pageSum = pageSum;
    }
}
