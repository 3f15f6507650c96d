package com.braderio.m9ikandian.base.entity;

/**
 * One file of a TV folder listing (TvFileListModel.fileData, parsed from JSON by field name).
 */
public class TvFileInfo extends BaseModel {

    public String fileName;
    /**
     * Size in bytes.
     */
    public long fileSize;
    /**
     * 1 image, 2 video, 3 music, 4 apk, 5 other file, 6 folder.
     */
    public int fileType;
    /**
     * Play length text of video and music files; null when the TV sent none.
     */
    public String fileDuration;

    /**
     * List selection state on the phone.
     */
    public boolean selected;

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileDuration() {
        return fileDuration;
    }
}
