/*
 * Closes the held activity when the view it is set on is clicked.
 */
package com.app.core.film.discovery.detail.callback;

import android.app.Activity;
import android.view.View;

/**
 * A screen's back button: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ends only this activity; screens below it stay.
        activity.finish();
    }
}
