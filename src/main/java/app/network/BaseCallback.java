/*
 * Turns Retrofit's two callback paths into either onSuccess or a single onError(code, error). The
 * code may be an HTTP status, a server error code from the body, or RESULT_FAILURE.
 */
package app.network;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseResponse> implements Callback<T> {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = -1;

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(int errorCode, Throwable error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int respCode = response.code();
        // Retrofit leaves body() null for any status outside 200–299, so a 3xx such as 304 ends in
        // the empty-body branch as onError(304, ...).
        if (respCode >= 200 && respCode < 400) {
            T body = response.body();
            // An empty body is reported through onError with the HTTP status as the code.
            if (body == null) {
                onError(respCode, new RuntimeException("Empty response body " + response));
                return;
            }

            ErrorInfo errorInfo = body.getError();
            if (errorInfo == null) {
                onSuccess(call, response);
            } else {
                // The error code must be numeric text: "1003" gives onError(1003, ...), while a
                // null or empty code gives RESULT_FAILURE.
                if (!TextUtils.isEmpty(errorInfo.getErrorCode())) {
                    onError(Integer.parseInt(errorInfo.getErrorCode()), new RuntimeException(""));
                } else {
                    onError(RESULT_FAILURE, new RuntimeException(""));
                }
            }
        } else {
            onError(respCode, new RuntimeException("Unexpected response " + response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Covers network and conversion failures, which are logged and then reported as
        // RESULT_FAILURE with the original throwable.
        t.printStackTrace();
        onError(RESULT_FAILURE, t);
    }
}
