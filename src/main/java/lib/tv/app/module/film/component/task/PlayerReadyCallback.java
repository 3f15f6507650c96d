package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.discovery.DeviceSearcher;
import app.search.ControlSearchPop;

/**
 * Told by the live page's find-and-connect popup when a TV was picked: tells the page whether a
 * TV is now linked.
 */
public class PlayerReadyCallback implements ControlSearchPop.PositionListener {

    private final PlayLiveDetailActivity activity;

    public PlayerReadyCallback(PlayLiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosition(int position) {
        activity.webComponent.evaluateJs("javascript:getConnectStatus(" + (DeviceSearcher.isBoxConnected() ? 1 : 0) + ")");
    }
}
