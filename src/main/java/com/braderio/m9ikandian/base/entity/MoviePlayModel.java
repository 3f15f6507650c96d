/*
 * Response wrapper that carries a list of MoviePlaySourceInfo entries in result; the list is null
 * until set.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

public class MoviePlayModel extends BaseResponse {

    public List<MoviePlaySourceInfo> result;

    public List<MoviePlaySourceInfo> getResult() {
        return result;
    }

    public void setResult(List<MoviePlaySourceInfo> result) {
        this.result = result;
    }

}
