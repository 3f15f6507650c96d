/*
 * Declares the short-video and hot-article endpoints. The list calls fill a path segment from an
 * argument, so one template serves several server actions. Retrofit URL-encodes that value and
 * rejects a null one with IllegalArgumentException. Gson parses every result into the imported
 * model types.
 */
package app.network.api;

import com.braderio.m9ikandian.base.entity.HotArticleData;
import com.braderio.m9ikandian.base.entity.HotArticleModel;
import com.braderio.m9ikandian.base.entity.PlaySourceInfo;
import com.braderio.m9ikandian.base.entity.ShortVideoData;
import com.braderio.m9ikandian.base.entity.ShortVideoTableModel;
import com.braderio.m9ikandian.base.entity.VideoListModel;
import com.braderio.m9ikandian.base.entity.VideoTadbitsModel;
import com.braderio.m9ikandian.base.entity.WantSeeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoApi {

    /**
     * The shortVideoUrl argument names the action: "list" would request
     * /jitvui/action/shortVideo/list.action. poltId and appVersion are ints and are always sent.
     */
    @GET("/jitvui/action/shortVideo/{shortVideoUrl}.action")
    Call<VideoListModel> getVideoList(@Path("shortVideoUrl") String shortVideoUrl,
                                     @Query("pageIndex") int pageIndex,
                                     @Query("isRefresh") String isRefresh,
                                     @Query("deviceId") String deviceId,
                                     @Query("appVersion") int appVersion,
                                     @Query("poltId") int poltId,
                                     @Query("userToken") String userToken,
                                     @Query("channelNumber") String channelNumber,
                                     @Query("channelType") String channelType,
                                     @Query("boxId") String boxId);


    /**
     * Uses the same template and keys as getVideoList except userToken, and is parsed into
     * VideoTadbitsModel instead.
     */
    @GET("/jitvui/action/shortVideo/{shortVideoUrl}.action")
    Call<VideoTadbitsModel> getTidbits(@Path("shortVideoUrl") String shortVideoUrl,
                                      @Query("pageIndex") int pageIndex,
                                      @Query("isRefresh") String isRefresh,
                                      @Query("deviceId") String deviceId,
                                      @Query("appVersion") int appVersion,
                                      @Query("poltId") int poltId,
                                      @Query("channelNumber") String channelNumber,
                                      @Query("channelType") String channelType,
                                      @Query("boxId") String boxId);

    @GET("/jitvui/action/shortVideo/channelList.action")
    Call<ShortVideoTableModel> getChannelList();

    @GET("/jitvui/action/shortVideo/getInfoById.action")
    Call<ShortVideoData> getShortVideoInfo(@Query("id") String id);

    /**
     * shortVideoLinks and source are sent as plain query values, so Retrofit encodes any special
     * characters in a link.
     */
    @GET("/jitvui/action/shortVideo/playVideo.action")
    Call<PlaySourceInfo> getPlaySource(@Query("shortVideoLinks") String shortVideoLinks,
                                                @Query("source") String source,
                                                @Query("deviceId") String deviceId);

    /**
     * The shortVideoSourceId argument goes out as shortVideoId, and wantSee is sent as text under
     * wantsee.
     */
    @GET("/jitvui/action/shortVideo/wantsee.action")
    Call<WantSeeInfo> markWantSee(@Query("deviceId") String deviceId,
                                    @Query("shortVideoId") String shortVideoSourceId,
                                    @Query("wantsee") String wantSee,
                                    @Query("userToken") String userToken);

    /**
     * The oneClassId argument fills the horArticleUrl segment, so its value picks the action name.
     * Paging and refresh go as query keys.
     */
    @GET("/jitvui/action/HotPage/{horArticleUrl}.action")
    Call<HotArticleModel> getHotArticles(@Path("horArticleUrl") String oneClassId,
                                        @Query("pageIndex") int pageIndex,
                                        @Query("isRefresh") String isRefresh);

    /**
     * Uses the lower-case hotPage path segment, unlike the HotPage segment of getHotArticles.
     */
    @GET("/jitvui/action/hotPage/getInfoById.action")
    Call<HotArticleData> getHotArticleInfo(@Query("id") String id);
}
