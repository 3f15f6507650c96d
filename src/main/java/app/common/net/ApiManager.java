package app.common.net;

/**
 * The request engine under the name its callers use for it.
 */
public class ApiManager extends HttpEngine {

    public static ApiManager instance;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }
}
