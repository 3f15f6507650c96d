package com.braderio.m9ikandian.common.event;

/**
 * Told by the old page bridge (JitvAppClass) where a page sends the user after a login, to load
 * that address.
 */
public interface LoginListener {

    void loadLoginRedirect(String url);
}
