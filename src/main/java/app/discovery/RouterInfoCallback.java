package app.discovery;

import android.text.TextUtils;
import android.util.Log;

import com.braderio.m9ikandian.base.entity.BoxInfo;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The info page of a TV side (http://ip:8899/get) after its port took a connection: a JSON object
 * there makes the host a box of the probed kind, unless the page names another kind (its boxId).
 */
public class RouterInfoCallback implements Callback<String> {

    public final DeviceSearcher deviceSearcher;
    public final BoxInfo boxInfo;
    public final String ip;
    public final String mac;

    public RouterInfoCallback(DeviceSearcher deviceSearcher, BoxInfo boxInfo, String ip, String mac) {
        this.deviceSearcher = deviceSearcher;
        this.boxInfo = boxInfo;
        this.ip = ip;
        this.mac = mac;
    }

    /**
     * The page's JSON object as a device's args when response is an info page of boxInfo's kind,
     * else null.
     */
    public static String infoArgs(Response<String> response, BoxInfo boxInfo) {
        String body = response.isSuccessful() ? response.body() : null;
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject info = new JSONObject(body.trim());
            if (info.has("boxId") && info.optInt("boxId") != boxInfo.getBoxId()) {
                return null;
            }
            return info.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String args = infoArgs(response, boxInfo);
        if (args != null) {
            deviceSearcher.addDeviceFromBox(boxInfo, ip, mac, args);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.d(DeviceSearcher.TAG, "info page of " + ip + ": " + t);
    }
}
