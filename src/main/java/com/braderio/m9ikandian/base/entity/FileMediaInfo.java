package com.braderio.m9ikandian.base.entity;

/**
 * One file of a TV folder listing as the file list packet (TvFileListReq) carries it: the same
 * fields as TvFileInfo, and where the file lies on the TV.
 */
public class FileMediaInfo extends TvFileInfo {

    /**
     * The file's full path on the TV, which the open and delete requests (TvFileOperateReq) name.
     */
    public String filePath;
}
