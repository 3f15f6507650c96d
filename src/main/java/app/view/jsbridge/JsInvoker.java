package app.view.jsbridge;

/**
 * Runs a page function named by an app-scheme link (see app.route.web.SchemeUrlHandler): given the
 * link's host and the call written after its second "//", true when it ran the call.
 */
public interface JsInvoker {

    boolean call(String url, String funName);
}
