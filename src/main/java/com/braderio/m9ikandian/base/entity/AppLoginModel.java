package com.braderio.m9ikandian.base.entity;

/**
 * The login-state event (EventBus, sticky): posted when the user's login has changed, as the
 * forced logout of the cleanCookies push does, so pages refresh what they show of the user.
 */
public class AppLoginModel {
}
