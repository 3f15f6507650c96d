/*
 * Holds one scan result split into four groups, image, music, other and video, each with its own
 * DepthCleanItemBean list and long size, plus one shared scan state. No accessor computes
 * anything, so a grand total or combined list must be built by the caller from the four pairs, and
 * nothing here keeps a size in step with its list.
 */
package com.braderio.m9ikandian.base.entity;

import java.util.List;

public class DepthCleanBigFileModel {

    /**
     * Lists stay null until set, so reading a group that was never filled gives null rather than
     * an empty list.
     */
    public List<DepthCleanItemBean> imageList;
    public long imageScanSize;
    public List<DepthCleanItemBean> musicList;
    public long musicScanSize;
    public List<DepthCleanItemBean> otherList;
    public long otherScanSize;
    /**
     * One state for all four groups; this class keeps no per-group state.
     */
    public int scanState;
    public List<DepthCleanItemBean> videoList;
    public long videoScanSize;

    public List<DepthCleanItemBean> getImageList() {
        return imageList;
    }

    public long getImageScanSize() {
        return imageScanSize;
    }

    public List<DepthCleanItemBean> getMusicList() {
        return musicList;
    }

    public long getMusicScanSize() {
        return musicScanSize;
    }

    public List<DepthCleanItemBean> getOtherList() {
        return otherList;
    }

    public long getOtherScanSize() {
        return otherScanSize;
    }

    public int getScanState() {
        return scanState;
    }

    public List<DepthCleanItemBean> getVideoList() {
        return videoList;
    }

    public long getVideoScanSize() {
        return videoScanSize;
    }

    public void setImageList(List<DepthCleanItemBean> imageList) {
        this.imageList = imageList;
    }

    public void setImageScanSize(long imageScanSize) {
        this.imageScanSize = imageScanSize;
    }

    public void setMusicList(List<DepthCleanItemBean> musicList) {
        this.musicList = musicList;
    }

    public void setMusicScanSize(long musicScanSize) {
        this.musicScanSize = musicScanSize;
    }

    public void setOtherList(List<DepthCleanItemBean> otherList) {
        this.otherList = otherList;
    }

    public void setOtherScanSize(long otherScanSize) {
        this.otherScanSize = otherScanSize;
    }

    public void setScanState(int scanState) {
        this.scanState = scanState;
    }

    public void setVideoList(List<DepthCleanItemBean> videoList) {
        this.videoList = videoList;
    }

    public void setVideoScanSize(long videoScanSize) {
        this.videoScanSize = videoScanSize;
    }
}
