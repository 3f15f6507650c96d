package app.search;

import android.widget.PopupWindow;

/**
 * When the window goes away by any way (also Back or a touch outside it), runs the popup's dismiss
 * so that its listeners are let go; after the popup's own dismiss this does nothing.
 */
public class PopDismissListener implements PopupWindow.OnDismissListener {
    public final ControlSearchPop popup;

    public PopDismissListener(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.dismiss();
    }
}
