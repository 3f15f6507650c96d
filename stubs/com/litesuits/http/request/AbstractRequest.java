package com.litesuits.http.request;

import com.google.gson.Gson;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParamModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

import okhttp3.HttpUrl;

/**
 * Stand-in for lite-http's request base (com.litesuits.http.request.AbstractRequest): the URL,
 * parameter model, headers and listener of one request, a GET unless set to POST with its body.
 */
public abstract class AbstractRequest<T> {

    private final String uri;
    private HttpParamModel paramModel;
    private HttpListener<T> httpListener;
    private HttpMethods method = HttpMethods.Get;
    private HttpBody httpBody;
    private LinkedHashMap<String, String> headers;

    public AbstractRequest(String uri) {
        this.uri = uri;
    }

    public AbstractRequest(String uri, HttpParamModel paramModel) {
        this.uri = uri;
        this.paramModel = paramModel;
    }

    /** Turns the reply text into this request's result type. */
    public abstract T parseResult(String text);

    public String getUri() {
        return uri;
    }

    /** The URL with the parameter model's fields added as query parameters. */
    public String getFullUri() {
        if (paramModel == null) {
            return uri;
        }
        HttpUrl.Builder url = HttpUrl.get(uri).newBuilder();
        for (Class<?> type = paramModel.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(paramModel);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                boolean simple = value instanceof CharSequence || value instanceof Number
                        || value instanceof Boolean || value instanceof Character || value instanceof Enum;
                url.addQueryParameter(field.getName(), simple ? String.valueOf(value) : new Gson().toJson(value));
            }
        }
        return url.build().toString();
    }

    public HttpParamModel getParamModel() {
        return paramModel;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setParamModel(HttpParamModel paramModel) {
        this.paramModel = paramModel;
        return (S) this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return (S) this;
    }

    public HttpMethods getMethod() {
        return method;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setMethod(HttpMethods method) {
        this.method = method;
        return (S) this;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return (S) this;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    /** Headers sent with the request (such as If-Modified-Since); null sends none. */
    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHeaders(LinkedHashMap<String, String> headers) {
        this.headers = headers;
        return (S) this;
    }
}
