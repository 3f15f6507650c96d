package com.igexin.sdk.message;

/**
 * Stand-in for the command-result message of the Getui push SDK (not on any Maven registry).
 * The app only receives it in MyIntentService.onReceiveCommandResult and reads nothing from it.
 */
public class GTCmdMessage {
}
