package app.lib.core.component.callback;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The permission dialog's buttons: "设置" opens this app's system settings (the splash checks the
 * permissions again on return); cancelling leaves the app.
 */
public class PermissionDialogListener implements ComDialog.OnClickListener {

    private final SplashActivity activity;

    public PermissionDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, activity.settingsRequestCode);
    }

    @Override
    public void onNegtive() {
        activity.finish();
    }

    @Override
    public void onRight(ComDialog dialog) {
        activity.finish();
    }
}
