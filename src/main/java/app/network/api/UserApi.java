/*
 * Declares user, update, push and download-link endpoints. Results typed String are raw text from
 * the scalars converter, and the others are parsed by Gson. Two calls take a caller-supplied URL
 * through @Url, which replaces the base path. postToUrl sends a prebuilt RequestBody whose own
 * media type becomes the request content type.
 */
package app.network.api;

import com.braderio.m9ikandian.base.entity.BaiduYunDownLoadModel;
import com.braderio.m9ikandian.base.entity.YkPushMsgResponse;
import com.braderio.m9ikandian.base.network.response.LiveSourceResponse;
import com.braderio.m9ikandian.base.network.response.PushMsgSumResponse;
import com.braderio.m9ikandian.base.network.response.UpdateResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UserApi {

    /**
     * Form POST: head and userToken travel in the url-encoded body, not in the query.
     */
    @FormUrlEncoded
    @POST("/jitvui/action/updateHead.action")
    Call<String> updateHead(@Field("head") String head,
                              @Field("userToken") String userToken);

    // 初始化用户信息
    @GET("/jitvui/action/my/init.action")
    Call<String> getUserInit(@Query("userToken") String userToken);

    /**
     * Fetches a static script file as text rather than calling an action endpoint.
     */
    @GET("/jitvui/webresources/js/baiduScript.js")
    Call<String> getBaiduScript();

    @GET("/jitvui/action/user/randomname.action")
    Call<String> getRandomName(@Query("deviceId") String deviceId);

    /**
     * The current version code goes out as mVersion. channelNumber and both version codes are ints
     * and so are always sent.
     */
    @GET("/jitvui/version/channel/latestversion.action")
    Call<UpdateResponse> getChannelLatestVersion(@Query("mVersion") int currentVersionCode,
                                                                @Query("channelType") String channelType,
                                                                @Query("channelNumber") int channelNumber,
                                                                @Query("packageName") String packageName,
                                                                @Query("sdkVersionCode") int sdkVersionCode,
                                                                @Query("deviceId") String deviceId);


    /**
     * No converter is applied to the body: the RequestBody is sent as built, so the caller sets
     * its bytes and media type.
     */
    @POST
    Call<String> postToUrl(@Url String url, @Body RequestBody body);

    /**
     * Here the channel number key is channelNum and versionCode is a String, unlike in
     * getChannelLatestVersion.
     */
    @GET("/jitvui/action/channel/downloadWaistcoatDrainageUrl.action")
    Call<UpdateResponse> getWaistcoatDrainageUrl(@Query("versionCode") String versionCode,
                                                @Query("channelType") String channelType,
                                                @Query("channelNum") String channelNum,
                                                @Query("packageName") String packageName,
                                                @Query("sdkVersionCode") int sdkVersionCode);

    @GET("/jitvui/action/get/tvsourceslist.action")
    Call<LiveSourceResponse> getTvSourcesList(@Query("boxId") String boxId,
                                             @Query("oneChannel") String oneChannel,
                                             @Query("twoChannel") String twoChannel,
                                             @Query("deviceId") String deviceId,
                                             @Query("versionCode") int versionCode);

    @GET("/jitvui/action/aggregated/BaiDuCloud.action")
    Call<BaiduYunDownLoadModel> getBaiduYunDownload(@Query("system") String system,
                                                   @Query("versionCode") int versionlCode);

    /**
     * citykey is added to whatever query the given URL already has.
     */
    @GET
    Call<String> getByUrlWithCity(@Url String url, @Query("citykey") int citykey);

    @GET("/jitvui/action/aggregated/XunLei.action")
    Call<BaiduYunDownLoadModel> getXunLeiDownload(@Query("system") String system,
                                                 @Query("versionCode") int versionlCode);

    /**
     * Paging values are Strings here, so the caller formats them, and a null one drops out of the
     * query.
     */
    @GET("/jitvui/action/playRecord/getPlayRecordByDIdOrUId.action")
    Call<String> getPlayRecords(@Query("deviceId") String deviceId,
                                  @Query("userToken") String userToken,
                                  @Query("pageIndex") String pageIndex,
                                  @Query("pageSum") String pageSum);

    /**
     * Argument names do not match the keys: userId is sent as status and url as userId, while
     * deviceId and phoneType keep their names.
     */
    @GET("/jitvui/action/updateStatus.action")
    Call<String> updateStatus(@Query("deviceId") String deviceId,
                                @Query("status") String userId,
                                @Query("userId") String url,
                                @Query("phoneType") String phoneType);

    /**
     * versionCode is text here and is dropped from the query when null.
     */
    @GET("/jitvui/action/DepthAppAdmin/getContentByBackageVersionCode.action")
    Call<YkPushMsgResponse> getPushContent(@Query("packageName") String packageName,
                                                          @Query("versionCode") String versionCode);

    /**
     * Sends both userId and userToken, and either one drops out of the query when null.
     */
    @GET("/jitvui/action/pushSave/selectSumInfo2.action")
    Call<PushMsgSumResponse> getPushSummary(@Query("userId") String userId,
                                           @Query("userToken") String userToken);
}
