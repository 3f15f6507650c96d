package com.braderio.m9ikandian.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;

/**
 * Remembers, for the history and favourites pages, whether the user was logged in when their
 * offline copy was last refreshed (1 logged in, 0 not), so that offline they load the page
 * address of that state; and the home tab list's Last-Modified, sent back as If-Modified-Since.
 */
public class DetailCacheManager {

    private static final String PREFS = "detail_cache";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_CACHE_STATE = "cache_state";
    private static final String KEY_LAST_MODIFIED = "last_modified";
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

    /** The headers of the next home tab request: If-Modified-Since once a Last-Modified was kept. */
    public LinkedHashMap<String, String> getCacheHeaders() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        String lastModified = prefs.getString(KEY_LAST_MODIFIED, null);
        if (lastModified != null) {
            headers.put("If-Modified-Since", lastModified);
        }
        return headers;
    }

    public void saveLastModified(String lastModified) {
        prefs.edit().putString(KEY_LAST_MODIFIED, lastModified).apply();
    }
}
