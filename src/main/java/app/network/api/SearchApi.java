/*
 * Declares a single parameterless GET for the whole-network search list.
 */
package app.network.api;

import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SearchApi {

    @GET("/jitvui/action/networkvs/getlist.action")
    Call<WholeNetSearchModel> getWholeNetList();
}
