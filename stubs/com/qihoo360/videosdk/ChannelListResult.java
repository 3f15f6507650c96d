/*
 * Stand-in for the channel-list reply bean of the 360 video SDK, which is not on Maven Central:
 * the parsed reply of the short-video channel request.
 */
package com.qihoo360.videosdk;

import java.util.List;

public class ChannelListResult {

    private List<VideoChannel> result;

    public List<VideoChannel> getResult() {
        return result;
    }
}
