package app.tv.core.film.home.ui.tab;

import org.json.JSONObject;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The page's "getRemindState": hands the page back what it asked about with the user's id
 * (returnState), for it to look up the reminder.
 */
public class RemindStateTask implements Runnable {

    private final HomeTabFragment fragment;
    private final String resourceId;
    private final String type;
    private final String userId;
    private final String part;

    public RemindStateTask(HomeTabFragment fragment, String resourceId, String type, String userId, String part) {
        this.fragment = fragment;
        this.resourceId = resourceId;
        this.type = type;
        this.userId = userId;
        this.part = part;
    }

    @Override
    public void run() {
        HomeTabFragment.getWebComponent(fragment).evaluateJs("javascript:returnState(" + JSONObject.quote(resourceId) + ","
                + JSONObject.quote(type) + "," + JSONObject.quote(userId) + ",'Android',''," + JSONObject.quote(part) + ")");
    }
}
