/*
 * Sends urls in one configured scheme to JsInvoker interceptors. The host and the text after the
 * second "//" go to each interceptor in turn until one returns true. Any url in that scheme is
 * claimed even if no interceptor handles it, and other schemes return false.
 */
package app.route.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import app.view.jsbridge.JsInvoker;
import app.view.jsbridge.UrlInterceptor;

import java.util.ArrayList;
import java.util.List;

public class SchemeUrlHandler implements UrlInterceptor {

    public String scheme;
    public List<JsInvoker> interceptors = new ArrayList<>();

    public SchemeUrlHandler(){

    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setInterceptors(List<JsInvoker> interceptors) {
        // Stores the caller's list itself, so later addInterceptor calls add to that list.
        this.interceptors = interceptors;
    }

    @Override
    public boolean shouldOverride(WebView view, Uri uri) {
        if (TextUtils.equals(scheme, uri.getScheme())){
            String url = uri.getHost();
            String funName = extractPath(uri.toString());
            for (JsInvoker i : interceptors) {
                if (i.call(url, funName)) {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    // Returns what follows the second "//" of the url, or "" if there is none
    private String extractPath(String url){
        String[] array = url.split("//",3);
        if (array.length == 3){
            return array[2];
        }
        return "";
    }

    public void addInterceptor(JsInvoker inter) {
        if (!interceptors.contains(inter)) {
            interceptors.add(inter);
        }
    }
}
