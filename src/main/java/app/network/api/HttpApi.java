package app.network.api;

import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Plain GETs of whole addresses on the local network: a box's info page, a UPnP description.
 */
public interface HttpApi {

    @GET
    Call<String> getInfo(@Url String url);

    @GET
    Call<String> getDescription(@Url String url);

    @GET
    Call<String> getPage(@Url String url);

    @GET
    Call<String> getDeviceDescription(@Url String url);

    static <S> S create(Class<S> serviceClass) {
        return ApiClient.createService(serviceClass);
    }
}
