package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the voice hot words request.
 */
public class HotWordModel extends BaseResponse {

    public String hotWord;

    public String getHotWord() {
        return hotWord;
    }
}
