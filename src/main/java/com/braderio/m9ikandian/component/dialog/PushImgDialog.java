package com.braderio.m9ikandian.component.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shown while a picture is being uploaded ("正在上传..."); the host dismisses it when the upload
 * ends either way.
 */
public class PushImgDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("正在上传...");
        return dialog;
    }
}
