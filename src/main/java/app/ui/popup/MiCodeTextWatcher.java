/*
 * Watches the code input of a DialogMiCode and submits the code as soon as it holds exactly four
 * characters. On submit it disables the input, hides the keyboard, and passes the code to the
 * dialog's listener if one is set. It then shows a checking status text with the input in a
 * different color. One second later MiCodeResetTask clears and re-enables the input and closes the
 * dialog.
 */
package app.ui.popup;

import android.text.Editable;
import android.text.TextWatcher;

import app.media.util.KeyboardUtil;
import app.tv.adb.R;

import com.braderio.m9ikandian.model.connect.dialog.DialogMiCode;

public class MiCodeTextWatcher implements TextWatcher {
    public final DialogMiCode dialog;

    public MiCodeTextWatcher(DialogMiCode dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit once the full 4-character code has been typed
        if (s.toString().length() != 4) {
            return;
        }
        String micode = DialogMiCode.getCodeInput(dialog).getText().toString();
        // Disabling the input stops further typing from firing a second submit before the reset.
        DialogMiCode.getCodeInput(dialog).setEnabled(false);
        KeyboardUtil.hideKeyboard(DialogMiCode.getCodeInput(dialog), DialogMiCode.getHostContext(dialog));
        if(DialogMiCode.getCodeListener(dialog) != null) {
            DialogMiCode.getCodeListener(dialog).onCodeEntered(micode);
        }
        DialogMiCode.getStatusView(dialog).setText("验证码验证中...");
        DialogMiCode.getCodeInput(dialog).setTextColor(dialog.getResources().getColor(R.color.micode_check));
        // Posted on the status view, so the reset runs on the UI thread after 1000 ms.
        DialogMiCode.getStatusView(dialog).postDelayed(new MiCodeResetTask(this), 1000);
    }
}
