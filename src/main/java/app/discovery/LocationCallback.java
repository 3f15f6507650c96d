/*
 * Fetches the UPnP device description for one host, at the address its SSDP answer gave. A
 * successful body that parses as a media renderer is added to the searcher as a UPnP box, along
 * with the host's MAC from the search's host table.
 */
package app.discovery;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The device description an SSDP answer pointed at: a media renderer is listed as a UPnP box.
 */
public class LocationCallback implements Callback<String> {

    public final DeviceSearcher deviceSearcher;
    public final String ip;

    public LocationCallback(DeviceSearcher deviceSearcher, String ip) {
        this.deviceSearcher = deviceSearcher;
        this.ip = ip;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        UpnpDescription description = response.isSuccessful() ? UpnpDescription.parse(response.body()) : null;
        IpMacResolver hosts = DeviceSearcher.getHostTable(deviceSearcher);
        if (description != null && description.isRenderer() && hosts != null) {
            // The fetched URL goes into the args as the location. getMac returns null for a host
            // missing from the table, and that null is still passed on.
            deviceSearcher.addDeviceFromBox(description.kind(), ip, hosts.getMac(ip),
                    description.toArgs(call.request().url().toString()));
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed fetch is only logged, so the host is not listed.
        Log.d(DeviceSearcher.TAG, "description of " + ip + ": " + t);
    }
}
