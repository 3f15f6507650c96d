package com.braderio.m9ikandian.base.network.response;

/**
 * The "map" object of TvDownloadUrlResponse. No caller reads a member of it yet.
 */
public class TvDownloadUrlInfo {
}
