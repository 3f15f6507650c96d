package com.braderio.m9ikandian.module.tv.fragment;

import android.util.Log;

import app.common.net.UploadListener;

/**
 * The backend's storage page for the TV of the My TV tab; the tab only notes that it came.
 */
public class TvStorageCallback implements UploadListener<String> {

    private final MyTvFragment fragment;

    public TvStorageCallback(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(String data) {
        Log.d(MyTvFragment.TAG, "storage page: " + (data == null ? 0 : data.length()) + " chars");
    }

    @Override
    public void onError(int code, String msg) {
        Log.d(MyTvFragment.TAG, "storage page failed: " + code + " " + msg);
    }
}
