package app.client.core.common.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import app.util.ScreenUtils;

/**
 * Gives a screen drawn under a see-through status bar (BaseActivity.prepareWindow) the app's
 * title style: its content starts below the status bar, which takes the style's colour.
 */
public class TitleBarHelper {

    /** The app's title colour. */
    public static final int DEFAULT_STYLE = Color.parseColor("#2B2B36");

    private final Activity activity;
    private int style = DEFAULT_STYLE;

    public TitleBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void attach(Activity target) {
        View content = target.findViewById(android.R.id.content);
        content.setBackgroundColor(style);
        content.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
    }
}
