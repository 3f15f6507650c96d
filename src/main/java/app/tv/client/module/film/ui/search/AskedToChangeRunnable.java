package app.tv.client.module.film.ui.search;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import app.common.AppContext;

import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * The search page's "askedToChange": the page switches between typing and speaking, so the soft
 * keyboard is shown or hidden in turn.
 */
public class AskedToChangeRunnable implements Runnable {

    private final SearchActivity.SearchJsCallback callback;

    public AskedToChangeRunnable(SearchActivity.SearchJsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof SearchActivity) {
            ((SearchActivity) page).inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
