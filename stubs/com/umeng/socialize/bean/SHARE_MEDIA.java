/*
 * Stand-in for SHARE_MEDIA of the Umeng social SDK, which is not on Maven Central: the
 * third-party platforms the app offers for sign-in.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
