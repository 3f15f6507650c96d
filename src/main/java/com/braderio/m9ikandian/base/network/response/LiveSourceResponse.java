/*
 * Response body whose list field holds TvSourceInfo entries; getResult hands that list back
 * raw-typed, and toString prints it for logs.
 */
package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

import com.braderio.m9ikandian.base.entity.TvSourceInfo;

import java.util.List;

public class LiveSourceResponse extends BaseResponse {

    public List<TvSourceInfo> list;

    public List getResult() {
        return list;
    }

    @Override
    public String toString() {
        return "TvSoureceModel{" +
                "result=" + list +
                '}';
    }
}
