/*
 * Serializable response carrying a list of TvFileInfo entries in fileData, which its getter and
 * setter read and write.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * TV二级目录
 */
public class TvFileListModel extends BaseResponse implements Serializable {
    /**
     * 列表内容
     */
    public List<TvFileInfo> fileData;

    public List<TvFileInfo> getFileData() {
        return fileData;
    }

    public void setFileData(List<TvFileInfo> fileData) {
        this.fileData = fileData;
    }

}
