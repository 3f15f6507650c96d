package app.tv.client.module.film.ui.search;

import android.text.TextUtils;
import android.view.View;

import app.tv.client.module.film.R;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * The search page has loaded: the loading placeholder goes; a search opened with words hands
 * them to the page, and one opened from the remote's voice key starts the voice search.
 */
public class SearchWebViewCallback implements WebComponent.WebViewCallback {

    private final SearchActivity activity;

    public SearchWebViewCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        View loading = activity.findViewById(R.id.rl_add_view_stub);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (activity.extraSearch && !TextUtils.isEmpty(activity.searchText)) {
            new RecordCallback(activity).callback(activity.searchText);
            activity.searchText = null;
        }
        if (activity.ctrJumpSpeech) {
            activity.ctrJumpSpeech = false;
            new SpeechStartRunnable(activity).run();
        }
    }
}
