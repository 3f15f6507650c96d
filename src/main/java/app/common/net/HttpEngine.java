/*
 * Wraps each Retrofit call so that its outcome reaches an UploadListener as either onDataLoaded or
 * onError, never both. A transport failure, an unsuccessful status or an empty body all become
 * errors. A BaseResponse body that carries an ErrorInfo is also an error, even with a successful
 * status.
 */
package app.common.net;

import app.network.ApiClient;
import app.network.BaseCallback;
import app.network.BaseResponse;
import app.network.ErrorInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the app's backend requests through ApiClient's Retrofit services and hands each answer,
 * or its error, to an UploadListener (on the main thread, as ApiClient's calls answer there).
 */
public class HttpEngine {

    public static HttpEngine instance;

    public static HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    public <S> S service(Class<S> api) {
        return ApiClient.createService(api);
    }

    public <T> void enqueue(Call<T> call, final UploadListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A null listener, as the fire-and-forget reports pass, still lets the request
                // run; only the answer is dropped.
                if (listener == null) return;
                T body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onError(response.code(), response.message());
                    return;
                }
                // Only BaseResponse bodies can carry a backend error; a String or other model
                // counts as success once it arrives.
                ErrorInfo error = body instanceof BaseResponse ? ((BaseResponse) body).getError() : null;
                if (error == null) {
                    listener.onDataLoaded(body);
                } else {
                    // The error code text becomes both the number and the message, e.g. "1002"
                    // gives onError(1002, "1002").
                    listener.onError(error.getErrorCode() == null ? BaseCallback.RESULT_FAILURE
                            : Integer.parseInt(error.getErrorCode()), error.getErrorCode());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A failure with no HTTP answer has no status code, so RESULT_FAILURE is used with
                // the exception's message.
                if (listener != null) listener.onError(BaseCallback.RESULT_FAILURE, t.getMessage());
            }
        });
    }
}
