package app.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup built from a layout. The constructor inflates getLayoutId(), then calls
 * initView() to look up the views and onInit() to fill them, so both run before the subclass's
 * own field initializers and constructor body.
 */
public abstract class BaseDialog2 extends PopupWindow {

    public Context mContext;
    public View rootView;

    public BaseDialog2(Context context) {
        super(context);
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        onInit();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void onInit();

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Takes the window away at once. A subclass whose dismiss plays an out-animation first calls
     * this when the animation has ended.
     */
    public void dismissNow() {
        super.dismiss();
    }
}
