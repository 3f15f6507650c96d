/*
 * Turns each report into a GET or a form POST on an action path under the backend's base address,
 * sent through the engine given at construction. GET reports pass no listener, so their answers
 * and errors are dropped. Parameters whose value is null are left out of the query by
 * ActionRequest.url. Each POST sends one form field, info; uploadAppInfo parses the answer text as
 * a BaseResponse for its listener, while uploadCrashLog passes none.
 */
package app.common.net;

import app.network.BaseResponse;
import app.network.api.DownloadApi;
import app.network.api.UserApi;

import okhttp3.FormBody;

/**
 * The app's reports to the backend: push registration, page shows and stays, app starts, play and
 * cast events, app update info and crash logs. Only uploadAppInfo hands on the answer.
 */
public class PushRegisterRequest {

    private final HttpEngine engine;

    public PushRegisterRequest(HttpEngine engine) {
        this.engine = engine;
    }

    public void register(String clientId, String appCode, String deviceId) {
        get("/jitvui/action/push/register.action", "clientId", clientId, "appCode", appCode, "deviceId", deviceId);
    }

    public void uploadPageShow(String pageType, String page, String userId) {
        get("/jitvui/action/stat/pageShow.action", "pageType", pageType, "page", page, "userId", userId);
    }

    /**
     * Reports how long a page stayed shown; send and uploadStayTime are other names for this same
     * call.
     */
    public void report(String userId, String pageName, String pageType, String title, String stayTime, String url) {
        get("/jitvui/action/stat/pageStay.action", "userId", userId, "pageName", pageName, "pageType", pageType,
                "title", title, "stayTime", stayTime, "url", url);
    }

    public void send(String userId, String pageName, String pageType, String title, String stayTime, String url) {
        report(userId, pageName, pageType, title, stayTime, url);
    }

    public void uploadStayTime(String userId, String pageName, String pageType, String title, String stayTime, String url) {
        report(userId, pageName, pageType, title, stayTime, url);
    }

    /**
     * This overload, told apart from the page-stay report by its seven parameters, reports an app
     * start to appStart.action.
     */
    public void report(String model, String action, String packageName, String appName, String deviceId, String status,
                       String mac) {
        get("/jitvui/action/stat/appStart.action", "model", model, "action", action, "packageName", packageName,
                "appName", appName, "deviceId", deviceId, "status", status, "mac", mac);
    }

    /**
     * event goes as its decimal text, e.g. 3 becomes "3", and playName goes in the content
     * parameter.
     */
    public void sendPlay(String appId, int event, String deviceId, String playName) {
        get("/jitvui/action/stat/event.action", "appId", appId, "event", event + "", "deviceId", deviceId,
                "content", playName);
    }

    /**
     * A cast report is a play report whose content is the cast address.
     */
    public void sendCast(String appId, int event, String deviceId, String castUrl) {
        sendPlay(appId, event, deviceId, castUrl);
    }

    public void uploadAppInfo(String info, UploadListener<BaseResponse> listener) {
        post("/jitvui/action/log/appInfo.action", info, ActionRequest.json(BaseResponse.class, listener));
    }

    public void uploadCrashLog(String info) {
        post("/jitvui/action/log/crash.action", info, null);
    }

    /**
     * params are read as name, value pairs in order, and the answer is never read, hence the null
     * listener.
     */
    private void get(String path, String... params) {
        engine.enqueue(engine.service(DownloadApi.class).getByUrl(ActionRequest.url(path, params)), null);
    }

    private void post(String path, String info, UploadListener<String> listener) {
        FormBody body = new FormBody.Builder().add("info", info).build();
        // The path gets no query here; the text travels in the body, and a listener, when given,
        // receives the raw answer text.
        engine.enqueue(engine.service(UserApi.class).postToUrl(ActionRequest.url(path), body), listener);
    }
}
