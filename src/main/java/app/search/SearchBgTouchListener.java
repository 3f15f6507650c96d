package app.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed background around the popup's content closes the popup, through the
 * popup's click handling of the background, when the finger is lifted.
 */
public class SearchBgTouchListener implements View.OnTouchListener {
    public final ControlSearchPop popup;

    public SearchBgTouchListener(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            popup.onClick(v);
        }
        return true;
    }
}
