/*
 * A frame view holding the same download layout, an icon and a 0 to 100 progress bar starting at
 * 30, that adds itself as a window of the host activity instead of using a dialog. The constructor
 * takes the activity's WindowManager and builds fixed layout params for a wrap-content window at
 * the top right. show and dismiss add or remove the view under a lock and track isShowing, so
 * repeated calls do nothing. Clicking the icon shows a toast through LogoClickListener.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.tv.adb.R;

public class FloatingDownloadView extends FrameLayout {
    public ImageView logoView;
    public ProgressBar progressBar;
    public Context context;
    /**
     * Guards addView and removeViewImmediate, since adding a view that is already added or
     * removing one that is not attached throws.
     */
    public boolean isShowing;
    public int mProgress = 30;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;

    public FloatingDownloadView(Activity context) {
        super(context);
        this.context = context;
        windowManager = context.getWindowManager();
        initLayoutParams(context);
        initViews(context);
    }

    public static Context getHostContext(FloatingDownloadView view) {
        return view.context;
    }

    private void initLayoutParams(Activity context) {
        params = new WindowManager.LayoutParams();
        params.packageName = context.getPackageName();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = 65832;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // With right gravity, x is measured from the right edge, so the window sits 25 px in from
        // the right and 225 px down from the top.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 25;
        params.y = 225;
    }

    private void initViews(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_download, null);
        logoView=(ImageView)view.findViewById(R.id.iv_logo_download_notification);
        progressBar=(ProgressBar)view.findViewById(R.id.pb_progress_download_notification);
        progressBar.setMax(100);
        progressBar.setProgress(mProgress);
        logoView.setOnClickListener(new LogoClickListener(this));
        addView(view);
    }

    public synchronized void dismiss() {
        if (isShowing) {
            this.windowManager.removeViewImmediate(this);
            isShowing = false;
        }
    }

    public synchronized void show() {
        if (!isShowing) {
            this.windowManager.addView(this, params);
            isShowing = true;
        }
    }
}
