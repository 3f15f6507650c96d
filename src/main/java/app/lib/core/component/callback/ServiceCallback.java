/*
 * A Retrofit callback for a String call. onResponse receives every HTTP answer, error statuses
 * included, and logs only its code.
 */
package app.lib.core.component.callback;

import android.util.Log;

import com.braderio.m9ikandian.component.activity.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's service menu read at start; only logged.
 */
public class ServiceCallback implements Callback<String> {

    public ServiceCallback(SplashActivity activity) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.d(SplashActivity.TAG, "service info: " + response.code());
    }

    /**
     * Retrofit calls this only when no HTTP answer arrived, such as on a network error or a failed
     * conversion.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.w(SplashActivity.TAG, "service info failed", t);
    }
}
