/*
 * Declares the startup and configuration endpoints as Retrofit calls. Every path starts with a
 * slash, so Retrofit resolves it against the host root of the base URL and drops any path the base
 * URL carries. Calls typed String come back as raw text from the scalars converter, calls typed
 * BaseResponse can be handled by a BaseCallback, and the rest are parsed by Gson.
 */
package app.network.api;

import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.base.entity.BootGraphModel;
import com.braderio.m9ikandian.base.entity.GetDeviceInfoModel;
import com.braderio.m9ikandian.base.entity.MarketBoxIdModel;
import com.braderio.m9ikandian.base.entity.YkRegulationModel;
import com.braderio.m9ikandian.base.network.response.GetDevicesResponse;

import app.network.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigApi {

    /**
     * Parameter names differ from the keys sent: channel goes out as firstN, the int as secondNum
     * and size as type. A null String argument is left out of the query.
     */
    @GET("/jitvui/action/StartPageAction/getImgByChannel.action")
    Call<BootGraphModel> getBootGraph(@Query("firstN") String channel,
                                                     @Query("secondNum") int n,
                                                     @Query("type") String size);

    @GET("/jitvui/action/regulation/appconfig.action")
    Call<MarketBoxIdModel> getMarketBoxId(@Query("channelType") String channelType,
                                         @Query("channelNumber") String channelNumber,
                                         @Query("deviceId") String deviceId,
                                         @Query("versionCode") String versionCode);

    /**
     * Returns the menu body unparsed, so the caller has to decode it.
     */
    @GET("/jitvui/dic/menu/get.action")
    Call<String> getMenu(@Query("sizeType") String sizeType, @Query("deviceType") String deviceType);

    @GET("/jitvui/action/BrandImgAction/selectList.action")
    Call<GetDevicesResponse> getBrandImages();

    @GET("/jitvui/action/BrandImgAction/selectAllJson.action")
    Call<GetDeviceInfoModel> getBrandInfos();

    @GET("/jitvui/action/ad/get.action")
    Call<AdvertInfoModel> getAdvert(@Query("firstN") String firstN,
                                         @Query("secondNum") int secondNum,
                                         @Query("versionCode") String versionCode,
                                         @Query("advertiser") String advertiser,
                                         @Query("client") String clientKey);

    /**
     * The packageVersion argument is sent under the deviceId key.
     */
    @GET("/jitvui/action/DeviceRegister/addOrUpDeviceRegisterByDeviceId.action")
    Call<BaseResponse> registerDevice(@Query("deviceId") String packageVersion,
                                                     @Query("deviceType") String deviceType);

    /**
     * versionCode is an int here, so it is always sent, whereas the String versionCode of other
     * calls is dropped when null.
     */
    @GET("/jitvui/action/device/infos.action")
    Call<BaseResponse> getDeviceInfo(@Query("deviceId") String deviceId,
                                                    @Query("phoneType") String phoneType,
                                                    @Query("packageName") String packageName,
                                                    @Query("versionCode") int versionCode);

    /**
     * isIos is passed as text, not as a boolean.
     */
    @GET("/jitvui/action/app/selectWindow_FloatingOrPopup.action")
    Call<YkRegulationModel> getFloatingWindowConfig(@Query("packageName") String packageName,
                                                   @Query("versionCode") String versionCode,
                                                   @Query("isIos") String isIos);
}
