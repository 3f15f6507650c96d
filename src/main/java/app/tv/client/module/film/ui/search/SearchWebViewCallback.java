package app.tv.client.module.film.ui.search;

import android.text.TextUtils;

import com.app.shared.module.film.ui.handler.WebViewCallback;
import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * The search page has loaded: the loading placeholder goes; a search opened with words hands
 * them to the page, and one opened from the remote's voice key starts the voice search.
 */
public class SearchWebViewCallback extends WebViewCallback {

    private final SearchActivity activity;

    public SearchWebViewCallback(SearchActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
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
