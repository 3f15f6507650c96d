package com.litesuits.http.request.content.multi;

import com.litesuits.http.request.content.HttpBody;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for lite-http's multipart body (com.litesuits.http.request.content.multi.MultipartBody):
 * the added file parts sent as multipart/form-data.
 */
public class MultipartBody extends HttpBody {

    private final List<FilePart> parts = new ArrayList<FilePart>();

    public MultipartBody addPart(FilePart part) {
        parts.add(part);
        return this;
    }

    @Override
    public RequestBody toRequestBody() {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        for (FilePart part : parts) {
            body.addFormDataPart(part.key, part.file.getName(),
                    RequestBody.create(MediaType.parse(part.mimeType), part.file));
        }
        return body.build();
    }
}
