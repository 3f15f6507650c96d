package app.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose content the subclass builds in createContentView() when it is first shown, and
 * whose window attributes it may change in buildLayoutParams() (null keeps them). Built on a
 * Context that is no Activity (the app's), it floats above every screen as an overlay window.
 */
public abstract class BaseDialog extends Dialog {

    public Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        if (!(context instanceof Activity)) {
            getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    public abstract View createContentView(Context context);

    public WindowManager.LayoutParams buildLayoutParams(WindowManager.LayoutParams params) {
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(getContext()));
        WindowManager.LayoutParams params = buildLayoutParams(getWindow().getAttributes());
        if (params != null) {
            getWindow().setAttributes(params);
        }
    }
}
