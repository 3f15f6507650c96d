/*
 * Swaps the remote icon between the activity's pressed and normal bitmaps as a touch starts and
 * ends, without consuming the touch.
 */
package app.client.core.main.listener;

import android.view.MotionEvent;
import android.view.View;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Shows the remote icon's pressed picture (from the backend's tab icons) while it is touched.
 */
public class TitleControlTouchListener implements View.OnTouchListener {

    private final MainActivity activity;

    public TitleControlTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.titleControlIcon.setImageBitmap(activity.pictureBitmapSelected);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also restores the normal picture, so the icon is not left
            // looking pressed when a parent takes over the touch.
            case MotionEvent.ACTION_CANCEL:
                activity.titleControlIcon.setImageBitmap(activity.pictureBitmapNormal);
                break;
            default:
                break;
        }
        // Returning false lets the view's own touch handling run afterwards, so its click handling
        // still works.
        return false;
    }
}
