/*
 * Download and version endpoints. The two @Url calls take a full or relative URL that replaces the
 * base path, and getWithSession appends a session query. getLatestVersion posts info and timestamp
 * as form fields.
 */
package app.network.api;

import com.braderio.m9ikandian.base.network.response.TvDownloadUrlResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DownloadApi {
    @GET
    Call<String> getWithSession(@Url String url, @Query("session") String session);

    @GET
    Call<String> getByUrl(@Url String url);

    @FormUrlEncoded
    @POST("/jitvui/app/tv/lastest/version.action")
    Call<TvDownloadUrlResponse> getLatestVersion(@Field("info") String info,
                                                   @Field("timestamp") String timestamp);
}
