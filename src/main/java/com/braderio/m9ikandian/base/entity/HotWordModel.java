package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

/**
 * The answer to the voice hot words request: the prompt words the speech dialog shows.
 */
public class HotWordModel extends BaseResponse {

    public List<String> hotWord;

    public List<String> getHotWord() {
        return hotWord;
    }
}
