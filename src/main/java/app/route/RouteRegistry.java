/*
 * Holds a static table from url path to RouteBuilder, filled by the static initializer when the
 * class is first used. register throws on a path that is already taken, and getRoutes exposes the
 * map itself rather than a copy.
 */
package app.route;

import android.net.Uri;

import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class RouteRegistry {

    public static final Map<String, RouteBuilder> routes = new HashMap<>();

    // A video detail page's link opens the film's detail screen with that link (NetworkActivityUrlHandler)
    static {
        register(Uri.parse(WebUrls.VIDEO_DETAILS_URL).getPath(), new RouteBuilder(MovieDetailActivity.class));
    }

    public static void register(String path, RouteBuilder builder) {
        if (routes.containsKey(path)) {
            throw new IllegalArgumentException("path has registered");
        }
        routes.put(path, builder);
    }

    public static RouteBuilder get(String url) {
        // Keys are paths as Uri.getPath returns them, so a full url with scheme, host or query
        // finds nothing.
        return routes.get(url);
    }

    public static Map<String, RouteBuilder> getRoutes(){
        return routes;
    }
}
