package app.kit.base.module.tv.fragment;

import com.braderio.m9ikandian.uikit.springview.SpringView;
import com.braderio.m9ikandian.module.tv.fragment.UpFileVideoFragment;

/**
 * Pulling the send-video tab down scans the phone's videos again; pulling up has nothing more to
 * load.
 */
public class UpFileSpringListener implements SpringView.OnFreshListener {

    public final UpFileVideoFragment fragment;
    public final SpringView springView;

    public UpFileSpringListener(UpFileVideoFragment fragment, SpringView springView) {
        this.fragment = fragment;
        this.springView = springView;
    }

    @Override
    public void onRefresh() {
        UpFileVideoFragment.refreshFiles(fragment);
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }
}
