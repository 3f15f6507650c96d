/*
 * Plain holder for one scan result: an int scan state, a size total as a long, and the list of
 * DepthCleanItemBean entries found. Fields are public, so direct writes and the setters change the
 * same values.
 */
package com.braderio.m9ikandian.base.entity;

import java.util.List;

public class DepthCleanAdModel {

    public int scanState;
    public long videoAdScanSize;
    public List<DepthCleanItemBean> videoAdvList;

    public int getScanState() {
        return scanState;
    }

    public long getVideoAdScanSize() {
        return videoAdScanSize;
    }

    public List<DepthCleanItemBean> getVideoAdvList() {
        return videoAdvList;
    }

    public void setScanState(int scanState) {
        this.scanState = scanState;
    }

    public void setVideoAdScanSize(long videoAdScanSize) {
        this.videoAdScanSize = videoAdScanSize;
    }

    public void setVideoAdvList(List<DepthCleanItemBean> videoAdvList) {
        this.videoAdvList = videoAdvList;
    }
}
