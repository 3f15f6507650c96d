package app.kit.base.module.tv.fragment;

import com.braderio.m9ikandian.uikit.springview.SpringView;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;

/**
 * Pulling the music tab down reads the phone's songs again; pulling up has nothing more to load.
 */
public class UpnpMusicSpringListener implements SpringView.OnFreshListener {

    public final UpnpMusicFragment fragment;
    public final SpringView springView;

    public UpnpMusicSpringListener(UpnpMusicFragment fragment, SpringView springView) {
        this.fragment = fragment;
        this.springView = springView;
    }

    @Override
    public void onRefresh() {
        UpnpMusicFragment.refreshFiles(fragment);
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }
}
