/*
 * Declares the home-screen, playback, tagging and content endpoints. Most return String, so
 * callers parse the raw body themselves. Each If-Modified-Since variant hits the same path as its
 * plain twin and differs only by the header, which lets the server answer 304 with no body. Form
 * POSTs send their parameters as url-encoded fields and GETs as query keys. In both cases Retrofit
 * omits a null String argument, while int arguments are always sent.
 */
package app.network.api;

import com.braderio.m9ikandian.base.entity.HomePageTabModel;
import com.braderio.m9ikandian.base.entity.HotWordModel;
import com.braderio.m9ikandian.base.entity.HotspotInfoModel;
import com.braderio.m9ikandian.base.entity.PlayLiveInfoModel;
import com.braderio.m9ikandian.base.entity.PluginInfoModel;
import com.braderio.m9ikandian.base.entity.RegulationModel;
import com.braderio.m9ikandian.base.entity.ThirdLoginModel;
import com.braderio.m9ikandian.base.entity.TidbitsModel;
import com.braderio.m9ikandian.base.network.response.PlayResponse;
import com.braderio.m9ikandian.base.network.response.TabHintResponse;

import app.network.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HomeApi {
    /**
     * userToken is sent as the channelNumber field, beside the separate channelType and phone
     * channel fields. boxId and versionCode are ints and so are always present.
     */
    @FormUrlEncoded
    @POST("/jitvui/action/mobile/play/list.action")
    Call<PlayResponse> postPlayList(@Field("boxId") int boxId,
                                      @Field("playInfo") String playInfo,
                                      @Field("ctrlType") String ctrlType,
                                      @Field("channelType") String channelType,
                                      @Field("channelNumber") String userToken,
                                      @Field("phoneChannelType") String phoneChannelType,
                                      @Field("phoneChannelNumber") String phoneChannelNumber,
                                      @Field("versionCode") int versionCode,
                                      @Field("deviceId") String deviceId);

    //获取新片推荐数据
    @GET("/jitvui/action/tv/selectNewRecommendByPoltId.action")
    Call<String> getNewRecommend(@Query("poltId") String poltId,
                                        @Query("pageIndex") int pageIndex,
                                        @Query("pageSum") int pageSum);

    //获取新片推荐数据(带 If-Modified-Since)
    @GET("/jitvui/action/tv/selectNewRecommendByPoltId.action")
    Call<String> getNewRecommendIfModified(@Header("If-Modified-Since") String ifModifiedSince,
                                               @Query("poltId") String poltId,
                                               @Query("pageIndex") int pageIndex,
                                               @Query("pageSum") int pageSum);
    /**
     * Uses an int channelNumber, unlike the String channelNumber of the other interfaces. A null
     * userToken or boxId is simply left out of the query.
     */
    @GET("/jitvui/home/tabs/get.action")
    Call<String> getHomeTabs(@Query("deviceId") String deviceId,
                                           @Query("boxId") String boxId,
                                           @Query("channelType") String channelType,
                                           @Query("channelNumber") int channelNumber,
                                           @Query("versionCode") int versionCode,
                                           @Query("packageName") String packageName,
                                           @Query("userToken") String userToken);


    /**
     * Takes the same arguments as getHomeTabs plus id, but targets a different path.
     */
    @GET("/jitvui/action/homeAction/getTagByAll.action")
    Call<String> getTagByAll(@Query("deviceId") String deviceId,
                                   @Query("boxId") String boxId,
                                   @Query("channelType") String channelType,
                                   @Query("channelNumber") int channelNumber,
                                   @Query("versionCode") int versionCode,
                                   @Query("packageName") String packageName,
                                   @Query("userToken") String userToken,
                                   @Query("id")String id);

    /**
     * Conditional version of getHomeTabs that takes the last Last-Modified value as text. A 304
     * reply reaches the callback as an unsuccessful Response whose body() is null, so callers must
     * check the status before reading the body.
     */
    @GET("/jitvui/home/tabs/get.action")
    Call<String> getHomeTabsIfModified(@Header("If-Modified-Since") String ifModifiedSince,
                                               @Query("deviceId") String deviceId,
                                               @Query("boxId") String boxId,
                                               @Query("channelType") String channelType,
                                               @Query("channelNumber") int channelNumber,
                                               @Query("versionCode") int versionCode,
                                               @Query("packageName") String packageName,
                                               @Query("userToken") String userToken);

    /**
     * platformType is numeric and osType is text. data is sent as given, and Retrofit URL-encodes
     * it as a query value.
     */
    @GET("/jitvui/third/platform/login.action")
    Call<ThirdLoginModel> thirdLogin(@Query("data") String data,
                                                    @Query("platformType") int platformType,
                                                    @Query("osType") String osType,
                                                    @Query("deviceId") String deviceId);

    /**
     * The type argument is sent under the key myUserToKen, spelled as shown.
     */
    @GET("/jitvui/action/Recommend/selectPlaybackRecordList.action")
    Call<PlayLiveInfoModel> getPlaybackRecords(@Query("myUserToKen") String type,
                                              @Query("deviceId") String deviceId,
                                              @Query("pageSum") int pageSum);

    /**
     * Form POST in which a null title or deleteTitle is left out of the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/jitvui/action/updateTag.action")
    Call<BaseResponse> updateTag(@Field("userToken") String userToken,
                                                @Field("deviceId") String deviceId,
                                                @Field("title") String title,
                                                @Field("deleteTitle") String deleteTitle);

    /**
     * id and vType are both text fields. The result is a BaseResponse, so a BaseCallback can check
     * its error info.
     */
    @FormUrlEncoded
    @POST("/jitvui/action/mobile/play/addplay.action")
    Call<BaseResponse> addPlay(@Field("deviceId") String deviceId,
                                             @Field("userToken") String userToken,
                                             @Field("id") String id,
                                             @Field("vType") String vType);

    /**
     * The sdkName argument goes out as sdk_name, while cpu and packageName keep their names.
     */
    @GET("/jitvui/sdkfile/get.action")
    Call<PluginInfoModel> getPluginInfo(@Query("sdk_name") String sdkName, @Query("cpu") String cpu, @Query("packageName") String packageName);

    @GET("/jitvui/action/regulation/brands.action")
    Call<RegulationModel> getRegulationBrands();

    /**
     * Returns the details body as raw text for the caller to parse.
     */
    @GET("/jitvui/action/tv/ondemandDetails/getDetails.action")
    Call<String> getOnDemandDetails(@Query("resourceId") String resourceId);

    @GET("/jitvui/action/selectLMDefaultSearch.action")
    Call<TabHintResponse> getSearchHint(@Query("type") String type);

    @GET("/jitvui/action/VoicePromptWordAction/selectAllHotWord.action")
    Call<HotWordModel> getAllHotWords();

    @GET("/jitvui/action/recommend/hot/getTag.action")
    Call<HotspotInfoModel> getHotspotTags();

    /**
     * videoId is the only key, and Gson parses the reply into TidbitsModel.
     */
    @GET("/jitvui/action/DoubanResource/selectDouBanVideoByVideoId.action")
    Call<TidbitsModel> getDoubanVideo(@Query("videoId") String videoId);

    /**
     * Both keys are Strings, so either one is dropped when null.
     */
    @GET("/jitvui/mobile/playrecord/lastplay.action")
    Call<String> getLastPlay(@Query("boxId") String boxId,
                                   @Query("deviceId") String deviceId);

    @GET("/jitvui/action/homeAction/selectTagList.action")
    Call<HomePageTabModel> getTagList();

    /**
     * Fetches any URL as raw text. A relative value resolves against the base URL, and an absolute
     * one ignores it.
     */
    @GET
    Call<String> getByUrl(@Url String url);


}
