/*
 * Sends the TV screens' backend calls through the shared HttpEngine. Each call is built from a
 * DownloadApi or UserApi service and enqueued with a listener, so its result reaches an
 * UploadListener instead of being returned.
 */
package app.common.net;

import app.network.BaseResponse;
import app.network.api.DownloadApi;
import app.network.api.UserApi;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.RequestBody;

/**
 * The TV screens' requests: the play-source apps the backend lists, a storage page, and the
 * upload of the network speed test.
 */
public class RequestTask2 {

    private final HttpEngine engine;

    public RequestTask2(HttpEngine engine) {
        this.engine = engine;
    }

    public void execute(UploadListener<List<AppInfoModel>> listener) {
        // The anonymous TypeToken subclass keeps the generic List<AppInfoModel> type, which a
        // class literal would erase, for ActionRequest.json.
        engine.enqueue(engine.service(DownloadApi.class).getByUrl(ActionRequest.url("/jitvui/action/app/list.action")),
                ActionRequest.json(new TypeToken<List<AppInfoModel>>() {}.getType(), listener));
    }

    public void send(UploadListener<List<AppInfoModel>> listener) {
        // send and request(listener) start exactly the request execute does.
        execute(listener);
    }

    public void request(UploadListener<List<AppInfoModel>> listener) {
        execute(listener);
    }

    public void request(String url, String session, UploadListener<String> listener) {
        // The caller's url and session go in as given, and the listener is enqueued without
        // ActionRequest.json, so it is typed to String.
        engine.enqueue(engine.service(DownloadApi.class).getWithSession(url, session), listener);
    }

    public void post(RequestBody body, UploadListener<BaseResponse> listener) {
        engine.enqueue(engine.service(UserApi.class).postToUrl(ActionRequest.url("/jitvui/action/speedtest/upload.action"), body),
                ActionRequest.json(BaseResponse.class, listener));
    }
}
