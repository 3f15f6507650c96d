package app.tv.core.film.home.ui.tab;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.network.response.TabHintResponse;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The search hints of a home tab: kept by the tab and shown by its host once they are in.
 */
public class TabHintsCallback implements UploadListener<TabHintResponse> {

    private final HomeTabFragment fragment;

    public TabHintsCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(TabHintResponse data) {
        if (data == null || data.getResult() == null) {
            return;
        }
        HomeTabFragment.setDataLoaded(fragment, true);
        HomeTabFragment.setTabHints(fragment, data.getResult());
        HomeTabFragment.callUpdateTabHints(fragment, true);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
