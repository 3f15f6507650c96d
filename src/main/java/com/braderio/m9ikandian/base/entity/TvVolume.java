/*
 * Response carrying a maximum volume, a current volume and a volume step length, all ints that
 * default to 0, with getters and a toString for logging.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

public class TvVolume extends BaseResponse {

    public int maxVolume;
    public int curVolume;
    public int stepLengthVolume;

    public int getCurVolume() {
        return curVolume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getStepLengthVolume() {
        return stepLengthVolume;
    }

    @Override
    public String toString() {
        return "TvVolume{" +
                "maxVolume=" + maxVolume +
                ", curVolume=" + curVolume +
                ", stepLengthVolume=" + stepLengthVolume +
                '}';
    }
}
