package com.braderio.m9ikandian.network;

import app.common.AppUrls;

/**
 * The box list's address on the backend and its request code, and the HTTP address of the box
 * the phone is bound to.
 */
public class ApiConfig {

    /** The backend's box list: {"list":[{id,name,canPush,port}]}. */
    public static String BOX_LIST_URL = AppUrls.uiPath + "/action/mobile/box/list.action";

    public static final int REQUEST_BOX_LIST = 0x0b0c;

    /** The request code a failed request is told with. */
    public static final int CODE_REQUEST_FAILED = -1;

    /** The bound box's own HTTP server ("http://ip:port"); null before a box is bound. */
    public static String boxBaseUrl;
}
