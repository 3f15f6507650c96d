package com.braderio.m9ikandian.common.util;

import java.io.File;

import app.common.AppContext;

/**
 * Where the app keeps its caches: the web pages' offline cache and databases go in the app's cache
 * folder (the external one when there is one).
 */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        if (AppContext.mContext == null) {
            return null;
        }
        File dir = AppContext.mContext.getExternalCacheDir();
        return dir != null ? dir : AppContext.mContext.getCacheDir();
    }
}
