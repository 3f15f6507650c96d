/*
 * Opens the system Wi-Fi settings screen from the popup's context when the view is clicked.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * A click on the popup's "no Wi-Fi" view opens the system's Wi-Fi settings.
 */
public class HelpViewClickListener implements View.OnClickListener {
    public final ControlSearchPop popup;

    public HelpViewClickListener(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, without which startActivity throws.
        if (!(popup.mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        popup.mContext.startActivity(intent);
    }
}
