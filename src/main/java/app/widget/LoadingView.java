package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.tv.adb.R;

/**
 * Shown in the search popup while a search runs and has found nothing yet: a spinner and a line
 * saying that devices are being looked for.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_loading, this, true);
    }
}
