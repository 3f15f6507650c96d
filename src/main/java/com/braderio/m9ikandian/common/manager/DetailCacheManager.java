package com.braderio.m9ikandian.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, for the history and favourites pages, whether the user was logged in when their
 * offline copy was last refreshed (1 logged in, 0 not), so that offline they load the page
 * address of that state.
 */
public class DetailCacheManager {

    private static final String PREFS = "detail_cache";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_CACHE_STATE = "cache_state";
    private static DetailCacheManager instance;

    private final SharedPreferences prefs;

    private DetailCacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DetailCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DetailCacheManager(context);
        }
        return instance;
    }

    /** The play records' state (PlayRecordActivity); -1 when none is kept. */
    public int getLoginState() {
        return prefs.getInt(KEY_LOGIN_STATE, -1);
    }

    public void setLoginState(int state) {
        prefs.edit().putInt(KEY_LOGIN_STATE, state).apply();
    }

    /** The favourites' state (CollectDramaActivity); -1 when none is kept. */
    public int getCacheState() {
        return prefs.getInt(KEY_CACHE_STATE, -1);
    }

    public void setCacheState(int state) {
        prefs.edit().putInt(KEY_CACHE_STATE, state).apply();
    }
}
