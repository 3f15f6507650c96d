package app.tv.client.module.film.ui.search;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;
import com.braderio.m9ikandian.router.SpeechSearchCallback;

import org.json.JSONObject;

/**
 * The outcome of a voice search started on the search page: the words heard are searched on the
 * page (speechSearch), a film picked in the voice dialog opens its detail page.
 */
public class RecordCallback implements SpeechSearchCallback {

    private final SearchActivity activity;

    public RecordCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String keyword) {
        activity.webComponent.loadJs("javascript:speechSearch(" + JSONObject.quote(String.valueOf(keyword)) + ")");
    }

    @Override
    public void jumpDetailCallback(String url) {
        ARouter.getInstance().build("/module_film/movie_detail")
                .withString("extra_navigate_url", url)
                .navigation(activity);
    }
}
