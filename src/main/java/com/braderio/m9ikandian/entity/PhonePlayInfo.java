package com.braderio.m9ikandian.entity;

import java.io.Serializable;

/**
 * What the phone was asked to play when the first-run flow started (extra "test"): the detail
 * page's URL, null when there is none.
 */
public class PhonePlayInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
