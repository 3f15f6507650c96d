package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.tv.adb.R;

/**
 * Shown in the search popup while the phone is not on Wi-Fi: asks for Wi-Fi, as the TV can only be
 * found on the same network. Its click listener opens the Wi-Fi settings.
 */
public class HelpView extends FrameLayout {

    public HelpView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_help, this, true);
        setClickable(true);
    }
}
