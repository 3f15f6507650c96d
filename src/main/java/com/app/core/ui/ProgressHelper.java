package com.app.core.ui;

import android.view.View;
import android.widget.ProgressBar;

/**
 * The thin bar above a web page while it loads: shows the page's load progress (0-100) and hides
 * once the page is in.
 */
public class ProgressHelper {

    private final ProgressBar bar;

    public ProgressHelper(ProgressBar bar) {
        this.bar = bar;
    }

    public void setProgress(int progress) {
        bar.setVisibility(progress >= bar.getMax() ? View.GONE : View.VISIBLE);
        bar.setProgress(progress);
    }

    public void hide() {
        bar.setVisibility(View.GONE);
    }
}
