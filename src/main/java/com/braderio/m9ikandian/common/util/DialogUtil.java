package com.braderio.m9ikandian.common.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a one-line message with an OK button.
 */
public class DialogUtil {

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
