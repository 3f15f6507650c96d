package app.kit.base.module.tv.fragment;

import com.braderio.m9ikandian.module.tv.fragment.UpnpPictureFragment;
import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * Pull down on the picture tab: reads the phone's files again. Pull up: everything is already
 * listed, so the footer just closes.
 */
public class UpnpPictureSpringListener implements SpringView.OnFreshListener {

    private final UpnpPictureFragment fragment;
    private final SpringView springView;

    public UpnpPictureSpringListener(UpnpPictureFragment fragment, SpringView springView) {
        this.fragment = fragment;
        this.springView = springView;
    }

    @Override
    public void onRefresh() {
        UpnpPictureFragment.refreshFiles(fragment);
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }
}
