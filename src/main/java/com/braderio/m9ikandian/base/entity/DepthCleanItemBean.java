/*
 * Describes one found item: name, path, size as a long, package name, an int file type code and a
 * selection flag, and it inherits from BaseResponse. Every field is public with plain getters and
 * setters.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

public class DepthCleanItemBean extends BaseResponse {

    public String deepObjName;
    public String deepObjPath;
    public long deepObjSize;
    public String deepPackName;
    public int fileType;
    /**
     * The accessors follow the boolean bean form for a property called selected, isSelected and
     * setSelected, while the field itself is named isSelected.
     */
    public boolean isSelected;

    public String getDeepObjName() {
        return deepObjName;
    }

    public String getDeepObjPath() {
        return deepObjPath;
    }

    public long getDeepObjSize() {
        return deepObjSize;
    }

    public String getDeepPackName() {
        return deepPackName;
    }

    public int getFileType() {
        return fileType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDeepObjName(String deepObjName) {
        this.deepObjName = deepObjName;
    }

    public void setDeepObjPath(String deepObjPath) {
        this.deepObjPath = deepObjPath;
    }

    public void setDeepObjSize(long deepObjSize) {
        this.deepObjSize = deepObjSize;
    }

    public void setDeepPackName(String deepPackName) {
        this.deepPackName = deepPackName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
