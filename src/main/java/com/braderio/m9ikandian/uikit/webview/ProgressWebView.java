/*
 * Installs its own WebChromeClient through super in the constructor, while the overridden setter
 * only stores the screen's client. The internal client therefore stays attached and forwards
 * progress and titles to the screen's client. Each progress value drives the bar and a loading
 * flag; the loading-state event fires only when progress crosses 100 in either direction.
 */
package com.braderio.m9ikandian.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top: the bar follows the page's progress and hides
 * at 100. A ProgressChangedListener is told each progress and when loading starts or ends; a
 * WebChromeClient the screen sets is told the progress and the title too.
 */
public class ProgressWebView extends WebView {

    public interface ProgressChangedListener {
        void onProgressChanged(WebView view, int newProgress);

        void onLoadingStateChanged(WebView view, String url, boolean isLoading);
    }

    private final ProgressBar progressBar;
    private ProgressChangedListener progressChanged;
    /**
     * Starts false, so the first progress under 100 reports that loading began.
     */
    private boolean loading;
    /**
     * Only onProgressChanged and onReceivedTitle are passed on to this client; the internal client
     * handles its other callbacks with the default WebChromeClient behaviour.
     */
    private WebChromeClient screenChrome;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params mean width, height, x and y: full width, 6
        // px tall, pinned at the top left over the page.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        progressBar.setVisibility(GONE);
        addView(progressBar);
        // Calls super directly because the overridden setter would only store the client.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
                if (screenChrome != null) {
                    screenChrome.onProgressChanged(view, newProgress);
                }
                if (progressChanged != null) {
                    progressChanged.onProgressChanged(view, newProgress);
                }
                // For progress 10, 40 and then 100, the start is reported at 10, nothing extra at
                // 40, and the end at 100.
                boolean nowLoading = newProgress < 100;
                if (nowLoading != loading) {
                    loading = nowLoading;
                    if (progressChanged != null) {
                        progressChanged.onLoadingStateChanged(view, view.getUrl(), nowLoading);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (screenChrome != null) {
                    screenChrome.onReceivedTitle(view, title);
                }
            }
        });
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Does not replace the internal client; it only becomes the target of forwarding.
        screenChrome = client;
    }

    public void setProgressChanged(ProgressChangedListener listener) {
        progressChanged = listener;
    }
}
