package com.litesuits.http.request.content;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for lite-http's file body (com.litesuits.http.request.content.FileBody): the file's
 * bytes as the whole body, with its content type.
 */
public class FileBody extends HttpBody {

    private final File file;
    private final String contentType;

    public FileBody(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse(contentType), file);
    }
}
