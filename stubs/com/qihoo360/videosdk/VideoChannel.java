/*
 * Stand-in for the channel bean of the 360 video SDK, which is not on Maven Central: one channel
 * of the short-video feed, read from and written to JSON with Gson.
 */
package com.qihoo360.videosdk;

import com.google.gson.annotations.SerializedName;

public class VideoChannel {

    private String name;
    private int id;
    private String status;
    @SerializedName("red_dot")
    private String redDot;
    private String seq;
}
