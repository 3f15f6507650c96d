package app.common.net;

/**
 * The request engine under the name its callers use for it.
 */
public class HttpClient extends HttpEngine {

    public static HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }
}
