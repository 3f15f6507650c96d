/*
 * Checks the permission when the task runs, not when it was scheduled. A grant made in the
 * meantime, for instance in the system settings, therefore shows no dialog.
 */
package app.lib.core.component.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * After the storage permission was refused: shows the splash's permission dialog while it is still
 * refused.
 */
public class PermissionRetryTask implements Runnable {

    private final SplashActivity activity;

    public PermissionRetryTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A splash that is already finishing gets no dialog, since it is leaving anyway.
        if (activity.isFinishing() || PermissionChecker.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        SplashActivity.getPermissionDialog(activity).show(activity.getSupportFragmentManager(), "permission");
    }
}
