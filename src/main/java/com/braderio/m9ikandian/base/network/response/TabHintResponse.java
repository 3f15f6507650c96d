/*
 * Response body whose result field holds TabHintInfo entries; getResult returns that list
 * raw-typed and toString prints it for logs.
 */
package com.braderio.m9ikandian.base.network.response;

import app.network.BaseResponse;

import com.braderio.m9ikandian.base.entity.TabHintInfo;

import java.util.List;

public class TabHintResponse extends BaseResponse {
    public List<TabHintInfo> result;

    public List getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "TabHintResponse{" +
                "result=" + result +
                '}';
    }
}
