package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * The answer to the advert request: the in-app interstitial's image, title, link and link type.
 */
public class AdvertInfoModel extends BaseResponse {

    public String myInsertImg;
    public String myInsertTitle;
    public String myInsertUrl;
    /**
     * 1 opens myInsertUrl as a web page; any other value downloads it as an APK.
     */
    public int myInsertType;
}
