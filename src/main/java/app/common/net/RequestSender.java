/*
 * Gathers the splash screen's start-up calls, each one Retrofit request sent through the engine
 * given at construction. Each answer, or error, reaches the caller's listener unchanged through
 * the engine. getMarketBoxId and getAdvert get null for their last two arguments.
 */
package app.common.net;

import app.network.BaseResponse;
import app.network.api.ConfigApi;
import app.network.api.HomeApi;

import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.base.entity.BootGraphModel;
import com.braderio.m9ikandian.base.entity.HomePageTabModel;
import com.braderio.m9ikandian.base.entity.MarketBoxIdModel;

/**
 * The splash screen's start-up requests: home tabs, app config, device registration, menu,
 * splash advert and boot picture.
 */
public class RequestSender {

    private final HttpEngine engine;

    public RequestSender(HttpEngine engine) {
        this.engine = engine;
    }

    public void requestHomeTabs(UploadListener<HomePageTabModel> listener) {
        engine.enqueue(engine.service(HomeApi.class).getTagList(), listener);
    }

    public void requestAppConfig(String channelType, String channelNumber, UploadListener<MarketBoxIdModel> listener) {
        // The last two arguments of getMarketBoxId go as null, so only the channel type and number
        // are sent.
        engine.enqueue(engine.service(ConfigApi.class).getMarketBoxId(channelType, channelNumber, null, null), listener);
    }

    public void requestDeviceInfo(String deviceId, String deviceType, UploadListener<BaseResponse> listener) {
        engine.enqueue(engine.service(ConfigApi.class).registerDevice(deviceId, deviceType), listener);
    }

    /**
     * This calls ConfigApi.getMenu with sizeType and deviceType, and the listener gets the answer
     * as plain text.
     */
    public void requestServerStatus(String sizeType, String deviceType, UploadListener<String> listener) {
        engine.enqueue(engine.service(ConfigApi.class).getMenu(sizeType, deviceType), listener);
    }

    public void requestSplashConfig(String productId, int channelId, String versionCode, UploadListener<AdvertInfoModel> listener) {
        // The last two arguments, which requestAd fills with the app id and client key, are null
        // here; versionCode goes in the third place.
        engine.enqueue(engine.service(ConfigApi.class).getAdvert(productId, channelId, versionCode, null, null), listener);
    }

    public void requestWithType(String productId, int channelId, String type, UploadListener<BootGraphModel> listener) {
        // product, channel and type go to getBootGraph in that order; the answer is read as a
        // BootGraphModel.
        engine.enqueue(engine.service(ConfigApi.class).getBootGraph(productId, channelId, type), listener);
    }
}
