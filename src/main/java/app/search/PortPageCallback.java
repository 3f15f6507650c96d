package app.search;

import android.util.Log;

import app.discovery.RouterInfoCallback;

import com.braderio.m9ikandian.base.entity.BoxInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The info page (http://ip:8899/get) of a host whose port took a connection in a single-box
 * search: read as in the global search (RouterInfoCallback.infoArgs).
 */
public class PortPageCallback implements Callback<String> {

    public final DevSearchManager manager;
    public final BoxInfo box;
    public final String ip;
    public final String mac;

    public PortPageCallback(DevSearchManager manager, BoxInfo box, String ip, String mac) {
        this.manager = manager;
        this.box = box;
        this.ip = ip;
        this.mac = mac;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String args = RouterInfoCallback.infoArgs(response, box);
        if (args != null) {
            manager.reportDevice(box, ip, mac, args);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.d(DevSearchManager.TAG, "info page of " + ip + ": " + t);
    }
}
