/*
 * Each method builds one call on a HomeApi or ConfigApi service and hands the answer, or error, to
 * the listener through the engine given at construction. Several methods take more arguments than
 * they send: requestAd and fetchDeviceInfo drop some, and the two-argument constructor ignores
 * store. Two values are converted before sending: the play list's versionCode text is parsed to an
 * int, and fetchDeviceInfo looks up the installed version of packageName on this phone. send is
 * another name for the detail request.
 */
package app.common.net;

import android.content.pm.PackageManager;

import app.common.AppContext;
import app.network.BaseResponse;
import app.network.api.ConfigApi;
import app.network.api.HomeApi;

import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.base.entity.HotWordModel;
import com.braderio.m9ikandian.base.entity.PluginInfoModel;
import com.braderio.m9ikandian.base.entity.ThirdLoginModel;
import com.braderio.m9ikandian.base.entity.TidbitsModel;
import com.braderio.m9ikandian.base.network.response.PlayResponse;
import com.braderio.m9ikandian.base.network.response.TabHintResponse;

/**
 * The content requests of the film, home and speech screens: play lists, details, hot words,
 * plugins, tidbits, tab hints and contents, third-party login, device info and adverts.
 */
public class RequestTask {

    private final HttpEngine engine;

    public RequestTask(HttpEngine engine) {
        this.engine = engine;
    }

    /** store is the caller's own data holder; the requests need nothing from it. */
    public RequestTask(Object store, HttpEngine engine) {
        // Nothing keeps store, so both constructors leave the same state: only the engine.
        this(engine);
    }

    public void execute(UploadListener<HotWordModel> listener) {
        engine.enqueue(engine.service(HomeApi.class).getAllHotWords(), listener);
    }

    /**
     * The three values go to getPluginInfo in the same order, and the answer is read as a
     * PluginInfoModel.
     */
    public void request(String sdkName, String cpu, String packageName, UploadListener<PluginInfoModel> listener) {
        engine.enqueue(engine.service(HomeApi.class).getPluginInfo(sdkName, cpu, packageName), listener);
    }

    /**
     * The details come back as raw text, and the caller parses them.
     */
    public void request(String resourceId, UploadListener<String> listener) {
        engine.enqueue(engine.service(HomeApi.class).getOnDemandDetails(resourceId), listener);
    }

    public void send(String resourceId, UploadListener<String> listener) {
        request(resourceId, listener);
    }

    public void request(int boxId, String playInfo, String ctrlType, String channelType, String channelNumber,
                        String phoneChannelType, String versionCode, String deviceId, String phoneChannelNumber,
                        UploadListener<PlayResponse> listener) {
        // versionCode must be digit text; for example "123" is sent as 123. The order changes
        // here: phoneChannelNumber goes before the version, and deviceId goes last.
        engine.enqueue(engine.service(HomeApi.class).postPlayList(boxId, playInfo, ctrlType, channelType, channelNumber,
                phoneChannelType, phoneChannelNumber, Integer.parseInt(versionCode), deviceId), listener);
    }

    public void getTidbits(String videoId, UploadListener<TidbitsModel> listener) {
        engine.enqueue(engine.service(HomeApi.class).getDoubanVideo(videoId), listener);
    }

    public void fetchTabHints(String type, UploadListener<TabHintResponse> listener) {
        engine.enqueue(engine.service(HomeApi.class).getSearchHint(type), listener);
    }

    public void fetchContent(String ifModifiedSince, String poltId, int pageIndex, int pageSum, UploadListener<String> listener) {
        // The answer stays raw text for the caller. The four values go to
        // getNewRecommendIfModified in the order they are given.
        engine.enqueue(engine.service(HomeApi.class).getNewRecommendIfModified(ifModifiedSince, poltId, pageIndex, pageSum), listener);
    }

    public void thirdLogin(String data, int platformType, String osType, String deviceId, UploadListener<ThirdLoginModel> listener) {
        engine.enqueue(engine.service(HomeApi.class).thirdLogin(data, platformType, osType, deviceId), listener);
    }

    /** Sends the device, its phone type and the installed version of packageName. */
    public void fetchDeviceInfo(String userToken, String deviceId, String appId, String channelType, String channelNumber,
                                String phoneType, String packageName, String userId, UploadListener<BaseResponse> listener) {
        // versionCode stays 0 when packageName is not installed. The stack trace is printed and
        // the request still goes out.
        int versionCode = 0;
        try {
            versionCode = AppContext.mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // userToken, appId, channelType, channelNumber and userId are taken but not sent; only the
        // device, phone type, package and version are sent.
        engine.enqueue(engine.service(ConfigApi.class).getDeviceInfo(deviceId, phoneType, packageName, versionCode), listener);
    }

    /** Asks for the advert of the product and channel, on behalf of the app appId. */
    public void requestAd(String appId, String clientKey, String channel, String productId, int channelId, String imei,
                          String packageName, String uid, UploadListener<AdvertInfoModel> listener) {
        // Only productId, channelId, appId and clientKey are sent, and the version slot goes as
        // null. channel, imei, packageName and uid are dropped.
        engine.enqueue(engine.service(ConfigApi.class).getAdvert(productId, channelId, null, appId, clientKey), listener);
    }
}
