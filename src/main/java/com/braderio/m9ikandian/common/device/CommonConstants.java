package com.braderio.m9ikandian.common.device;

/**
 * Texts and values the device search screens share.
 */
public class CommonConstants {

    public static final String MSG_SEARCH_START = "开始搜索电视（盒子）";
    public static final String MSG_SEARCH_DONE = "搜索完成";

    /** The toast length of a connection message (Toast.LENGTH_SHORT). */
    public static final int TOAST_DURATION = 0;
}
