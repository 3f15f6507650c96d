/*
 * Click listener that dismisses the AdbRSAPubicDialog it holds, whatever view was clicked.
 */
package app.ui.popup;

import android.view.View;

import com.braderio.m9ikandian.model.connect.dialog.AdbRSAPubicDialog;

public class AdbDismissListener implements View.OnClickListener {
    public final AdbRSAPubicDialog dialog;

    public AdbDismissListener(AdbRSAPubicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
