/*
 * ComDialogBuilder stores titles, texts and colors in a Bundle under the KEY_ constants, and
 * create gives that Bundle to a new ComDialog as its arguments. onCreateView reads them back to
 * fill the views, so they are kept when the fragment is recreated. The listener is a plain field
 * set with setOnButtonClickListener and is not part of the arguments.
 */
package com.braderio.m9ikandian.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.tv.adb.R;

/**
 * The app's common question dialog: an optional title, a message and two buttons side by side.
 * The positive text goes on the left button, the negative text on the right one. Either button
 * closes the dialog and tells the listener (onLeft, onRight); closing it with Back or a touch
 * outside tells onNegtive.
 */
public class ComDialog extends DialogFragment {

    public static final String KEY_TITLE = "title";
    public static final String KEY_INFO = "info";
    public static final String KEY_LEFT = "left";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_LEFT_COLOR = "left_color";
    public static final String KEY_RIGHT_COLOR = "right_color";

    /**
     * Only onRight receives the dialog itself; onLeft and onNegtive take nothing.
     */
    public interface OnClickListener {
        void onLeft();

        void onNegtive();

        void onRight(ComDialog dialog);
    }

    public OnClickListener buttonListener;

    public void setOnButtonClickListener(OnClickListener listener) {
        buttonListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_com, container, false);
        // A dialog made without the builder has no arguments; an empty Bundle lets each lookup
        // below fall back to its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView titleView = (TextView) view.findViewById(R.id.tv_title_dialog_com);
        String title = args.getString(KEY_TITLE);
        // An empty or missing title hides the title view rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(R.id.tv_info_dialog_com)).setText(args.getString(KEY_INFO));
        TextView leftView = (TextView) view.findViewById(R.id.tv_left_dialog_com);
        // Missing button texts fall back to the platform's OK (left) and Cancel (right) strings.
        leftView.setText(args.getString(KEY_LEFT, getString(android.R.string.ok)));
        TextView rightView = (TextView) view.findViewById(R.id.tv_right_dialog_com);
        rightView.setText(args.getString(KEY_RIGHT, getString(android.R.string.cancel)));
        // A color is set only when the builder put one. containsKey is needed because getInt gives
        // 0, a fully transparent color, for a missing key.
        if (args.containsKey(KEY_LEFT_COLOR)) {
            leftView.setTextColor(args.getInt(KEY_LEFT_COLOR));
        }
        if (args.containsKey(KEY_RIGHT_COLOR)) {
            rightView.setTextColor(args.getInt(KEY_RIGHT_COLOR));
        }
        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (buttonListener == null) {
                    return;
                }
                if (v.getId() == R.id.tv_left_dialog_com) {
                    buttonListener.onLeft();
                } else {
                    // Any view other than the left button, here the right one, goes to onRight.
                    buttonListener.onRight(ComDialog.this);
                }
            }
        };
        leftView.setOnClickListener(buttons);
        rightView.setOnClickListener(buttons);
        return view;
    }

    /**
     * Runs for Back or a touch outside, not for the dismiss() of a button, so a button press never
     * also reaches onNegtive.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (buttonListener != null) {
            buttonListener.onNegtive();
        }
    }

    public static class ComDialogBuilder {

        public final Context context;
        /**
         * Each setter writes one KEY_ entry and returns the builder for chaining; setting the same
         * entry twice keeps the last value.
         */
        public final Bundle args = new Bundle();

        public ComDialogBuilder(Context context) {
            this.context = context;
        }

        public ComDialogBuilder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public ComDialogBuilder setInfo(String info) {
            args.putString(KEY_INFO, info);
            return this;
        }

        public ComDialogBuilder setPositiveText(String text) {
            args.putString(KEY_LEFT, text);
            return this;
        }

        public ComDialogBuilder setNegativeText(String text) {
            args.putString(KEY_RIGHT, text);
            return this;
        }

        public ComDialogBuilder setLeftTextColor(int color) {
            args.putInt(KEY_LEFT_COLOR, color);
            return this;
        }

        public ComDialogBuilder setRightTextColor(int color) {
            args.putInt(KEY_RIGHT_COLOR, color);
            return this;
        }

        /**
         * Each call makes a new dialog, which the caller still has to show, for example with
         * show(fragmentManager, tag).
         */
        public ComDialog create() {
            ComDialog dialog = new ComDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
