/*
 * Holds a server response, as a subclass of BaseResponse, that carries a list of BoxInfo entries,
 * an application block and a voice configuration. Both the application block and the voice
 * configuration keep per-platform strings in Config. The two pairs of string constants give the
 * values that the state fields are compared against.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.util.List;

public class MarketBoxIdModel extends BaseResponse {


    /**
     * 申请列表返回成功
     */
    public static final String STATE_BY_BOX_LIST = "0";
    /**
     * 返回android选择列表
     */
    public static final String STATE_BY_ANDROID = "1";


    /**
     * 隐藏
     */
    public static final String STATE_HIDE = "0";
    /**
     * 显示
     */
    public static final String STATE_SHOW = "1";


    public List<BoxInfo> list;

    public ApplicationData application;

    public Config voiceConfig;

    public List<BoxInfo> getList() {
        return list;
    }

    public Config getVoiceConfig() {
        return voiceConfig;
    }

    /**
     * Holds one string setting per platform; the same type serves both voiceConfig and
     * applicationConfig.
     */
    public static class Config {
        public String IOS;
        public String Android;

        public String getAndroid() {
            return Android;
        }

        public String getIOS() {
            return IOS;
        }

    }


    public static class ApplicationData {
        /**
         * state : 显示 1  隐藏0
         */

        public Config applicationConfig;
        public String state;

        public Config getApplicationConfig() {
            return applicationConfig;
        }

        public String getState() {
            return state;
        }
    }

    public ApplicationData getApplication() {
        return application;
    }


    @Override
    public String toString() {
        // voiceConfig is left out of this text, and application prints as Object's default text
        // because ApplicationData has no toString of its own.
        return "MarketBoxIdModel{" +
                "list=" + list +
                ", application=" + application +
                '}';
    }
}
