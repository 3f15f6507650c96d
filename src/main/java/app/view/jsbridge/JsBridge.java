package app.view.jsbridge;

/**
 * Base of the objects a page of the backend calls into (their @JavascriptInterface methods).
 * WebComponent.addJsBridge adds one to the page under WebComponent.JS_BRIDGE_NAME.
 */
public abstract class JsBridge {
}
