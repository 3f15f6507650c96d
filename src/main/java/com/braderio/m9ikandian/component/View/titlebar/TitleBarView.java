package com.braderio.m9ikandian.component.View.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

import app.discovery.DeviceSearcher;

/**
 * The older home tab's title bar: the name of the TV box the phone is linked to, or that none is.
 * refresh() reads the link again (the main screen asks for it after the link changed).
 */
public class TitleBarView extends TextView {

    public TitleBarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        refresh();
    }

    public void refresh() {
        if (DeviceSearcher.isBoxConnected()) {
            setText(DeviceSearcher.currentDev.getBoxName());
        } else {
            setText(R.string.title_bar_no_tv);
        }
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TitleBarView build() {
            return new TitleBarView(context);
        }
    }
}
