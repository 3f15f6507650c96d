package com.litesuits.http.request.content.multi;

import java.io.File;

/**
 * Stand-in for lite-http's file part (com.litesuits.http.request.content.multi.FilePart): one file
 * of a multipart body under a form key, with its MIME type.
 */
public class FilePart {

    final String key;
    final File file;
    final String mimeType;

    public FilePart(String key, File file, String mimeType) {
        this.key = key;
        this.file = file;
        this.mimeType = mimeType;
    }
}
