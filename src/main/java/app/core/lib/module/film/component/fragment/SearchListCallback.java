package app.core.lib.module.film.component.fragment;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;
import com.braderio.m9ikandian.module.film.component.fragment.SearchFragment;

/**
 * The whole-net search sites from the backend for the search tab, which the page's goAllNet
 * picks from by index.
 */
public class SearchListCallback implements UploadListener<WholeNetSearchModel> {

    private final SearchFragment fragment;

    public SearchListCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(WholeNetSearchModel data) {
        fragment.searchResults = data.getList();
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(SearchFragment.LOG, "search sites: " + code + " " + msg);
    }
}
