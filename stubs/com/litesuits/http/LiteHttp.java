package com.litesuits.http;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the lite-http client (com.litesuits.http.LiteHttp), which no registry here serves.
 * The HTTP work is handed on to okhttp3: a 2xx reply is a success, any other status or an I/O
 * failure goes to the listener's failure path with an HttpException.
 */
public class LiteHttp {

    protected final HttpConfig config;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lite-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static HttpConfig build(android.content.Context context) {
        return new HttpConfig(context);
    }

    protected LiteHttp(HttpConfig config) {
        this.config = config;
    }

    /** Runs the request on a background thread; the result reaches the request's listener. */
    public <T> void executeAsync(final AbstractRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /** Runs the request on the calling thread and returns its result, or null on failure. */
    public <T> T perform(AbstractRequest<T> request) {
        return execute(request).getResult();
    }

    /**
     * The HttpConfig this stub keeps holds no settings, so the timeouts, retries and network
     * detection lite-http takes from its config play no part here: each request is one okhttp3
     * call with okhttp3's defaults.
     */
    public <T> Response<T> execute(AbstractRequest<T> request) {
        HttpListener<T> listener = request.getHttpListener();
        if (listener != null) {
            listener.notifyCallStart(request);
        }
        Response<T> response;
        HttpException error = null;
        try {
            response = connect(request);
            if (response.getHttpStatus().getCode() / 100 != 2) {
                error = new HttpException(response.getHttpStatus());
            }
        } catch (Exception e) {
            error = new HttpException(e);
            response = new Response<T>(null, null, new NameValuePair[0]);
        }
        if (listener != null) {
            if (error == null) {
                listener.notifyCallSuccess(response.getResult(), response);
            } else {
                listener.notifyCallFailure(error, response);
            }
        }
        return response;
    }

    private <T> Response<T> connect(AbstractRequest<T> request) throws Exception {
        Request.Builder builder = new Request.Builder().url(request.getFullUri());
        if (request.getHeaders() != null) {
            for (java.util.Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.getMethod() == HttpMethods.Post) {
            builder.post(request.getHttpBody() != null ? request.getHttpBody().toRequestBody() : new FormBody.Builder().build());
        } else {
            builder.get();
        }
        okhttp3.Response reply = client.newCall(builder.build()).execute();
        try {
            Headers replyHeaders = reply.headers();
            NameValuePair[] pairs = new NameValuePair[replyHeaders.size()];
            for (int i = 0; i < pairs.length; i++) {
                pairs[i] = new NameValuePair(replyHeaders.name(i), replyHeaders.value(i));
            }
            String text = reply.body() != null ? reply.body().string() : "";
            HttpStatus status = new HttpStatus(reply.code(), reply.message());
            T result = reply.isSuccessful() ? request.parseResult(text) : null;
            return new Response<T>(result, status, pairs);
        } finally {
            reply.close();
        }
    }
}
