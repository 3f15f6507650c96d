/*
 * Response body that carries a list of HotArticleInfo in result alongside what BaseResponse
 * provides; toString prints the list through each element's toString.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

public class HotArticleModel extends BaseResponse {

    public List<HotArticleInfo> result;

    public List<HotArticleInfo> getResult() {
        return result;
    }

    public void setResult(List<HotArticleInfo> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "HotArticleModel{" +
                "result=" + result +
                '}';
    }
}
