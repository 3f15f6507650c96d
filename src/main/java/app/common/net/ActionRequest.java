package app.common.net;

import app.common.AppUrls;
import app.network.BaseCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;

/**
 * The backend's action addresses that no Retrofit interface declares, and the reading of their
 * JSON answers into the model a listener expects.
 */
public class ActionRequest {

    /** AppUrls.baseUrl + path, with each name/value pair whose value is not null in the query. */
    public static String url(String path, String... pairs) {
        HttpUrl.Builder builder = HttpUrl.get(AppUrls.baseUrl + path).newBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                builder.addQueryParameter(pairs[i], pairs[i + 1]);
            }
        }
        return builder.build().toString();
    }

    /** A listener for the answer text that hands listener the text read as type (null for none). */
    public static <T> UploadListener<String> json(final Type type, final UploadListener<T> listener) {
        if (listener == null) {
            return null;
        }
        return new UploadListener<String>() {
            @Override
            public void onDataLoaded(String data) {
                T model;
                try {
                    model = new Gson().fromJson(data, type);
                } catch (JsonParseException e) {
                    listener.onError(BaseCallback.RESULT_FAILURE, e.getMessage());
                    return;
                }
                listener.onDataLoaded(model);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        };
    }
}
