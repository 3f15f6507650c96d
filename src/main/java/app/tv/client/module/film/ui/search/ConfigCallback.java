package app.tv.client.module.film.ui.search;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;
import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * The search screen's configuration from the backend: the whole-net search sites, which the
 * page's goAllNet picks from by index.
 */
public class ConfigCallback implements UploadListener<WholeNetSearchModel> {

    private final SearchActivity activity;

    public ConfigCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(WholeNetSearchModel data) {
        activity.searchResults = data.getList();
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(activity.TAG, "search sites: " + code + " " + msg);
    }
}
