package com.braderio.m9ikandian.module.tv.entity;

/**
 * What the phone tells the TV about a file before sending it: its name, the phone's device id,
 * its length, where on the TV's storage it goes, when it was sent and its MIME type.
 */
public class FileInfoEntity {

    public String fileName;
    public String deviceId;
    public long fileLength;
    public String rootPath;
    public String dirPath;
    public String uploadTime;
    public String fileType;
}
