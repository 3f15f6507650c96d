package app.common.net;

/**
 * The request engine under the name its callers use for it.
 */
public class DataManager extends HttpEngine {

    public static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }
}
