package app.lib.core.component.callback;

import android.text.TextUtils;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The channel's advert: its picture is downloaded to be the splash picture of the next start.
 */
public class AdRequestCallback implements UploadListener<AdvertInfoModel> {

    private final SplashActivity activity;

    public AdRequestCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(AdvertInfoModel data) {
        if (!TextUtils.isEmpty(data.myInsertImg)) {
            SplashActivity.startDownload(activity, data.myInsertImg);
        }
    }

    @Override
    public void onError(int code, String msg) {
    }
}
