package app.lib.core.common.http.service;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The backend's service menu for Android phones, read at start as raw text.
 */
public interface ApiService {

    @GET("/jitvui/dic/menu/get.action?sizeType=1&deviceType=Android")
    Call<String> getServiceInfo();
}
