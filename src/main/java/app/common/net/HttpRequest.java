package app.common.net;

import app.common.AppContext;
import app.common.DeviceInfo;
import app.network.api.UserApi;

import com.braderio.m9ikandian.base.network.response.PushMsgSumResponse;

/**
 * Asks the backend how many push messages a user has (the main screen's unread badge).
 */
public class HttpRequest {

    private final HttpEngine engine;

    public HttpRequest(HttpEngine engine) {
        this.engine = engine;
    }

    /**
     * baseUrl is not sent: the engine already asks the configured backend. The login token, when
     * there is one, names the user whose messages are counted.
     */
    public void request(String baseUrl, String userId, UploadListener<PushMsgSumResponse> listener) {
        String token = DeviceInfo.getToken(AppContext.mContext);
        engine.enqueue(engine.service(UserApi.class).getPushSummary(userId, token.isEmpty() ? null : token), listener);
    }
}
