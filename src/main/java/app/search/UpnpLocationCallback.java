/*
 * Parses a fetched device description and, for a renderer, reports the host with its MAC and the
 * description's address; failures are only logged.
 */
package app.search;

import android.util.Log;

import app.discovery.UpnpDescription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The device description an SSDP answer pointed at, in a single-box search: a media renderer is
 * reported as a UPnP box.
 */
public class UpnpLocationCallback implements Callback<String> {

    public final DevSearchManager manager;
    public final String ip;

    public UpnpLocationCallback(DevSearchManager manager, String ip) {
        this.manager = manager;
        this.ip = ip;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A non-2xx answer is not parsed, so it reports nothing.
        UpnpDescription description = response.isSuccessful() ? UpnpDescription.parse(response.body()) : null;
        if (description != null && description.isRenderer() && manager.ipMacResolver != null) {
            // The request's URL is passed so the reported args hold the address the description
            // came from.
            manager.reportDevice(description.kind(), ip, manager.ipMacResolver.getMac(ip),
                    description.toArgs(call.request().url().toString()));
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.d(DevSearchManager.TAG, "description of " + ip + ": " + t);
    }
}
