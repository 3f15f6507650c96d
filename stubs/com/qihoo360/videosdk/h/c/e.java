/*
 * Stand-in for the request callback of the 360 video SDK (its obfuscated name kept, as the code
 * calls it), which is not on Maven Central: told the address asked, the HTTP status and the
 * reply's text, or on failure the status (-1 when nothing came back) and the error's message.
 */
package com.qihoo360.videosdk.h.c;

public interface e {

    void onSuccess(String url, int id, String jsonString);

    void onFailure(String url, int id, String errMessage);
}
