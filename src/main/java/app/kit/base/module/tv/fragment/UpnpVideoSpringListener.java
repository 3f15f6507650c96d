package app.kit.base.module.tv.fragment;

import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;
import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * Pull down on the video tab: reads the phone's files again. Pull up: everything is already
 * listed, so the footer just closes.
 */
public class UpnpVideoSpringListener implements SpringView.OnFreshListener {

    private final UpnpVideoFragment fragment;
    private final SpringView springView;

    public UpnpVideoSpringListener(UpnpVideoFragment fragment, SpringView springView) {
        this.fragment = fragment;
        this.springView = springView;
    }

    @Override
    public void onRefresh() {
        UpnpVideoFragment.refreshFiles(fragment);
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }
}
