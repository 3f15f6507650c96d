package com.braderio.m9ikandian.base.entity;

/**
 * One file of a TV folder listing as the file list packet (TvFileListReq) carries it: the same
 * fields as TvFileInfo.
 */
public class FileMediaInfo extends TvFileInfo {
}
