/*
 * Device endpoints. deleteRegulation returns raw text, and getDeviceLegalId sends its
 * packageVersion argument under the deviceId query key.
 */
package app.network.api;

import com.braderio.m9ikandian.base.entity.DeviceIdModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeviceApi {

    @GET("/jitvui/action/delete/regulation.action")
    Call<String> deleteRegulation(@Query("deviceId") String deviceId);

    @GET("/jitvui/device/legal/id.action")
    Call<DeviceIdModel> getDeviceLegalId(@Query("deviceId") String packageVersion);
}
