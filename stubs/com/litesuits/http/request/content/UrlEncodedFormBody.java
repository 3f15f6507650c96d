package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Stand-in for lite-http's form body (com.litesuits.http.request.content.UrlEncodedFormBody): the
 * pairs sent form-encoded (UTF-8).
 */
public class UrlEncodedFormBody extends HttpBody {

    private final List<NameValuePair> pairs;

    public UrlEncodedFormBody(List<NameValuePair> pairs) {
        this.pairs = pairs;
    }

    @Override
    public RequestBody toRequestBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair pair : pairs) {
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        return form.build();
    }
}
