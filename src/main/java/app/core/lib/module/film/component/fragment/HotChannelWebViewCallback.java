package app.core.lib.module.film.component.fragment;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.component.fragment.HotChannelFragment;

/**
 * The hot channel page's load: its progress moves the fragment's load bar, which hides once the
 * page has loaded.
 */
public class HotChannelWebViewCallback implements WebComponent.WebViewCallback {

    private final HotChannelFragment fragment;

    public HotChannelWebViewCallback(HotChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        fragment.setProgress(newProgress);
    }

    @Override
    public void onPageFinished(String url) {
        fragment.hideProgress();
    }
}
