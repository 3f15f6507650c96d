/*
 * Response body holding TvAppSortInfo entries in list, which starts as an empty ArrayList, so
 * getList returns an empty list rather than null when nothing fills it.
 */
package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

import com.braderio.m9ikandian.base.entity.TvAppSortInfo;

import java.util.ArrayList;
import java.util.List;

public class TvAppSortResponse extends BaseResponse {
    public List<TvAppSortInfo> list = new ArrayList<>();

    public List<TvAppSortInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "TvAppSortResponse{" +
                "list=" + list +
                '}';
    }
}
