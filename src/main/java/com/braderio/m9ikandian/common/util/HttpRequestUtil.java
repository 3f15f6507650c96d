package com.braderio.m9ikandian.common.util;

import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.listener.HttpResultListener;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.FileBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParamModel;
import com.litesuits.http.response.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The older screens' POST requests through lite-http: a form, a parameter model (with or without
 * cache headers) or a file. The answer reaches the listener (if any) on the main thread, under the
 * caller's request code.
 */
public class HttpRequestUtil {

    /** Posts keys[i]=values[i] form-encoded. */
    public static void postForm(LiteHttp http, String url, String[] keys, String[] values, int requestCode, HttpErrorListener listener) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            pairs.add(new NameValuePair(keys[i], i < values.length ? values[i] : null));
        }
        send(http, new StringRequest(url).setHttpBody(new UrlEncodedFormBody(pairs)), requestCode, listener);
    }

    /** Posts to url with the model's fields as its parameters. */
    public static void postParam(LiteHttp http, String url, HttpParamModel param, int requestCode, HttpErrorListener listener) {
        send(http, new StringRequest(url, param), requestCode, listener);
    }

    /** Posts the file at path as the body (a JPEG, such as a head photo). */
    public static void uploadFile(LiteHttp http, String url, String path, int requestCode, HttpErrorListener listener) {
        send(http, new StringRequest(url).setHttpBody(new FileBody(new File(path), "image/jpeg")), requestCode, listener);
    }

    /**
     * Posts to url with the model's fields as its parameters and the given headers (such as
     * If-Modified-Since); the listener gets the reply's headers and status too.
     */
    public static void postParam(LiteHttp http, String url, HttpParamModel param, final int requestCode,
                                 LinkedHashMap<String, String> headers, final HttpResultListener listener) {
        StringRequest request = new StringRequest(url, param);
        request.setHeaders(headers);
        request.setMethod(HttpMethods.Post);
        request.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                listener.onContentResponse(requestCode, data, response.getHeaders(), response.getHttpStatus());
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                int status = response == null || response.getHttpStatus() == null ? 0 : response.getHttpStatus().getCode();
                listener.onContentFailedResponse(requestCode, e, status, response == null ? null : response.getHeaders(),
                        response == null ? null : response.getHttpStatus());
            }
        });
        http.executeAsync(request);
    }

    private static void send(LiteHttp http, StringRequest request, final int requestCode, final HttpErrorListener listener) {
        request.setMethod(HttpMethods.Post);
        request.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                if (listener != null) {
                    listener.onRequestSuccess(requestCode, data);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                if (listener != null) {
                    int status = response == null || response.getHttpStatus() == null ? 0 : response.getHttpStatus().getCode();
                    listener.onRequestError(requestCode, e, status);
                }
            }
        });
        http.executeAsync(request);
    }
}
