/*
 * A Retrofit call adapter factory. It accepts only service methods that return Call<X> and wraps
 * each such Call so that enqueue callbacks are re-posted to the main looper. execute and the other
 * members forward to the wrapped call unchanged.
 */
package common.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Makes every Retrofit Call answer its callback on the main thread, where the screens handle it.
 */
public class RetrofitFactory extends CallAdapter.Factory {

    /**
     * Built on the main looper, so it can be created from any thread; each posted callback runs in
     * posting order on the UI thread.
     */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try the next factory, so other return types and a raw
        // Call without a type argument are handled elsewhere.
        if (getRawType(returnType) != Call.class || !(returnType instanceof ParameterizedType)) return null;
        // The body type X of Call<X>, e.g. String for Call<? extends String>, which Retrofit uses
        // to pick a converter.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(Call<Object> call) {
                return new MainThreadCall<>(call);
            }
        };
    }

    public static class MainThreadCall<T> implements Call<T> {

        public final Call<T> delegate;

        public MainThreadCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(final Call<T> call, final Response<T> response) {
                    // Passes the wrapper rather than the inner call, so callers see the same
                    // object they enqueued.
                    MAIN.post(() -> callback.onResponse(MainThreadCall.this, response));
                }

                @Override
                public void onFailure(final Call<T> call, final Throwable t) {
                    MAIN.post(() -> callback.onFailure(MainThreadCall.this, t));
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // Clones stay wrapped, so a retried clone still answers on the main thread.
            return new MainThreadCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
