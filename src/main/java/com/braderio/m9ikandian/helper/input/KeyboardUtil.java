/*
 * Static helpers that ask the system InputMethodManager to show or hide the soft keyboard for a
 * given view.
 */
package com.braderio.m9ikandian.helper.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public class KeyboardUtil {

    public static void showKeyboard(View input, Context context) {
        // Focus comes first, because the input method only shows for the view that holds focus.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View input, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
