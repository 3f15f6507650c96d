package app.util;

import com.google.gson.Gson;

/**
 * JSON to and from objects, by field name (Gson).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The object json describes; null for null or empty json. Malformed json throws JsonSyntaxException. */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
