/*
 * Calls the live page's postTokenCallback script with an object holding the token as a
 * single-quoted string, on the live detail page in front.
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;

/**
 * The page's "postToken": hands the token back to the live page's script.
 */
public class PostTokenRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;
    private final String token;

    public PostTokenRunnable(PlayLiveDetailActivity.JsBridgeCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof PlayLiveDetailActivity) {
            // String.valueOf turns a null token into the text "null". Backslashes are doubled
            // before quotes are escaped, so the literal reads back unchanged, e.g. it's becomes
            // it\'s.
            String quoted = String.valueOf(token).replace("\\", "\\\\").replace("'", "\\'");
            ((PlayLiveDetailActivity) page).webComponent.evaluateJs("javascript:postTokenCallback({token:'" + quoted + "'})");
        }
    }
}
