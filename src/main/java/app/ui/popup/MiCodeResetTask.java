/*
 * Delayed job that MiCodeTextWatcher posts one second after a code is submitted; it re-enables and
 * clears the code input and dismisses the dialog.
 */
package app.ui.popup;

import com.braderio.m9ikandian.model.connect.dialog.DialogMiCode;

public class MiCodeResetTask implements Runnable {
    public final MiCodeTextWatcher watcher;

    public MiCodeResetTask(MiCodeTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        DialogMiCode.getCodeInput(watcher.dialog).setEnabled(true);
        DialogMiCode.getCodeInput(watcher.dialog).setText("");
        watcher.dialog.dismiss();
    }
}
