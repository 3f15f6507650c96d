package app.client.core.main.listener;

import android.util.Log;

import com.braderio.m9ikandian.component.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's answer to dropping this phone's own settings (its tab order, its channel) after
 * the app's config version changed; the answer only says what was removed.
 */
public class RestoreDefaultCallback implements Callback<String> {

    private final MainActivity activity;

    public RestoreDefaultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.d(activity.LOG_TAG, "restored defaults: " + response.code() + " " + response.body());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.w(activity.LOG_TAG, "restoring defaults failed: " + t);
    }
}
