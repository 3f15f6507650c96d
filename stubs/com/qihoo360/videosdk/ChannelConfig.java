/*
 * Stand-in for the channel settings holder of the 360 video SDK, which is not on Maven Central:
 * the host puts the channel list, as JSON, here before starting the video portal.
 */
package com.qihoo360.videosdk;

public class ChannelConfig {

    /** The channel list as JSON ({"channel_list":[...]} or a JSON array of channels). */
    public static String channelListJson;

    private ChannelConfig() {
    }
}
