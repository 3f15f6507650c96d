/*
 * Click listener that hides the keyboard for the dialog's code input, re-enables and clears the
 * input, and dismisses the DialogMiCode without sending any code to the dialog's code listener.
 */
package app.ui.popup;

import android.view.View;

import app.media.util.KeyboardUtil;

import com.braderio.m9ikandian.model.connect.dialog.DialogMiCode;

public class MiCodeSubmitListener implements View.OnClickListener {
    public final DialogMiCode dialog;

    public MiCodeSubmitListener(DialogMiCode dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(DialogMiCode.getCodeInput(dialog), DialogMiCode.getHostContext(dialog));
        DialogMiCode.getCodeInput(dialog).setEnabled(true);
        DialogMiCode.getCodeInput(dialog).setText("");
        dialog.dismiss();
    }
}
