/*
 * Subtype of VideoListInfo with no added fields or behaviour.
 */
package com.braderio.m9ikandian.base.entity;

public class VideoTadbitsInfo extends VideoListInfo {
}
