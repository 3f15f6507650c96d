package app.tv.adb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.tv.adb.R;

/**
 * Shown in the search popup when a search ended with no device: says so and how to go on (the
 * popup makes a click open the main page).
 */
public class EmptyDevView extends FrameLayout {

    public EmptyDevView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_empty_dev, this, true);
        setClickable(true);
    }
}
