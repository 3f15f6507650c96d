package app.common.net;

/**
 * Receives the parsed answer of a backend request, or its error code and message.
 */
public interface UploadListener<T> {

    void onDataLoaded(T data);

    void onError(int code, String msg);
}
