/*
 * Turns http and https links into activity launches. A link with openByBrowser=true goes to an
 * external viewer and finishes the current activity. A link whose path has a route in this
 * handler's own map starts that route's activity with its extras and the link. The method returns
 * true only after launching something.
 */
package app.route.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.view.jsbridge.UrlInterceptor;
import app.route.RouteBuilder;

import java.util.HashMap;
import java.util.Map;

public class ActivityUrlHandler implements UrlInterceptor {

    public static final String EXTRA_NAVIGATE_URL = "extra_navigate_url";
    public static final String EXTRA_TITLE = "extra_title";

    public Context context;
    /**
     * Starts empty and separate from RouteRegistry; nothing is launched until addRoutes or
     * registerRoute fills it.
     */
    public Map<String, RouteBuilder> routes = new HashMap<>();

    public ActivityUrlHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverride(WebView view, Uri uri) {
        if (!URLUtil.isNetworkUrl(uri.toString())){
            return false;
        }

        String openByBrowser = uri.getQueryParameter("openByBrowser");
        if (TextUtils.equals(openByBrowser,"true")){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url = uri;
            intent.setData(url);
            context.startActivity(intent);
            if(context instanceof Activity){
                ((Activity)context).finish();
            }
            return true;
        }

        RouteBuilder builder = routes.get(uri.getPath());
        if (builder != null) {
            Class<?> activity = builder.getActivity();
            Intent intent = new Intent(context, activity);
            // Order matters: snapshot extras overwrite data extras that share a key, and
            // EXTRA_NAVIGATE_URL, added last, overwrites both. consumeSnapshot also empties the
            // one-shot extras, so they reach only this launch.
            intent.putExtras(builder.data());
            intent.putExtras(builder.consumeSnapshot());
            intent.putExtra(EXTRA_NAVIGATE_URL, uri.toString());
            if (context instanceof Activity){
                ((Activity) context).startActivityForResult(intent, builder.getRequestCode());
            }else{
                // A context that is not an Activity cannot start for a result and needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces entries with the same path without warning, unlike registerRoute, which throws.
     */
    public void addRoutes(Map<String,RouteBuilder> routes){
        this.routes.putAll(routes);
    }

    public void registerRoute(String path, RouteBuilder builder) {
        if (routes.containsKey(path)){
            throw new IllegalArgumentException("this path has registered");
        }

        routes.put(path, builder);
    }
}
