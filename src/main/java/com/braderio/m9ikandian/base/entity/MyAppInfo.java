/*
 * Keeps a static list of four channel ids, filled once when the class loads, and isLowPlayer
 * checks an id against that list.
 */
package com.braderio.m9ikandian.base.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MyAppInfo {
    //优酷渠道id
    public static final String YUKU_ID = "6";
    //芒果渠道id
    public static final String MANGUO_ID = "7";
    //CIBN高清渠道id
    public static final String CIBN_GAOQING_ID = "8";
    public static final String BEEN_ID = "9";

    public static List<String> mPlayers = new ArrayList<>();

    public static boolean isLowPlayer(String id) {
        // Exact string match against the list: isLowPlayer("7") is true, isLowPlayer("5") is
        // false, and null gives false.
        return mPlayers.contains(id);
    }

    public static void init(Context context) {

    }

    static {
        mPlayers.add(YUKU_ID);
        mPlayers.add(MANGUO_ID);
        mPlayers.add(CIBN_GAOQING_ID);
        mPlayers.add(BEEN_ID);
    }

}
