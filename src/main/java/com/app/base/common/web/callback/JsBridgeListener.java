package com.app.base.common.web.callback;

/**
 * The host screen of a JS bridge: the bridge hands it each call of the page it does not handle
 * itself. The one dispatch method is onJsEvent (hosts' handlers under other names are mended to it).
 */
public interface JsBridgeListener {

    /**
     * @param method the name of the page's call, e.g. "appPlay"
     * @param params what the page passed (may be empty or null)
     * @return an answer for the bridge where it asks for one (appPlay: Boolean.FALSE stops the play), else null
     */
    Object onJsEvent(String method, String params);
}
