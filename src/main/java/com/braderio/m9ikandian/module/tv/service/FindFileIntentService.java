/*
 * Lists a folder on the IntentService worker thread and keeps the sorted result in the files
 * field; each intent replaces the list left by the one before.
 */
package com.braderio.m9ikandian.module.tv.service;

import android.app.IntentService;
import android.content.Intent;

import app.tv.filesort.FileOrderComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the folder named by the intent's "path" extra, folders first (FileOrderComparator).
 */
public class FindFileIntentService extends IntentService {

    public final List<File> files = new ArrayList<>();

    public FindFileIntentService() {
        super("FindFileIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cleared first, so a missing path or a folder that cannot be listed leaves the list
        // empty.
        files.clear();
        String path = intent == null ? null : intent.getStringExtra("path");
        File[] found = path == null ? null : new File(path).listFiles();
        if (found == null) return;
        files.addAll(Arrays.asList(found));
        Collections.sort(files, new FileOrderComparator(this));
    }
}
