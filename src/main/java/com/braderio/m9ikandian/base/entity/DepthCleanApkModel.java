/*
 * Same shape as DepthCleanAdModel for another result: an item list, a long size total and an int
 * scan state, with public fields and plain accessors. The list stays null until set.
 */
package com.braderio.m9ikandian.base.entity;

import java.util.List;

public class DepthCleanApkModel {

    public List<DepthCleanItemBean> apkList;
    public long apkScanSize;
    public int scanState;

    public List<DepthCleanItemBean> getApkList() {
        return apkList;
    }

    public long getApkScanSize() {
        return apkScanSize;
    }

    public int getScanState() {
        return scanState;
    }

    public void setApkList(List<DepthCleanItemBean> apkList) {
        this.apkList = apkList;
    }

    public void setApkScanSize(long apkScanSize) {
        this.apkScanSize = apkScanSize;
    }

    public void setScanState(int scanState) {
        this.scanState = scanState;
    }
}
