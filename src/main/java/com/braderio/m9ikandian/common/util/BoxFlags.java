package com.braderio.m9ikandian.common.util;

/**
 * Switches of what the app shows about the box. playingDisabled keeps the home tab from showing
 * the "now playing" pager; nothing sets it, so the pager is shown.
 */
public class BoxFlags {

    public static boolean playingDisabled;
}
