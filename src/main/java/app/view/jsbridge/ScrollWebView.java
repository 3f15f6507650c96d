/*
 * Extends WebView so that each scroll of the page also reaches an optional listener, reported as
 * the change since the previous position rather than as absolute offsets.
 */
package app.view.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of WebComponent, which also tells a listener when the page scrolls.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int dx, int dy);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Passes the step, not the position: a scroll from top 100 to 160 gives dy 60, and
            // scrolling back up gives negative values.
            onScrollChangedListener.onScrollChanged(l - oldl, t - oldt);
        }
    }
}
