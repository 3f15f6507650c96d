package app.common.net;

/**
 * The request engine under the name its callers use for it.
 */
public class CoreManager extends HttpEngine {

    public static CoreManager instance;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }
}
