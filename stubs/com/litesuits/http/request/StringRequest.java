package com.litesuits.http.request;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Stand-in for lite-http's text request (com.litesuits.http.request.StringRequest): the result is
 * the reply body as a string.
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String uri) {
        super(uri);
    }

    public StringRequest(String uri, HttpParamModel paramModel) {
        super(uri, paramModel);
    }

    @Override
    public String parseResult(String text) {
        return text;
    }
}
