/*
 * Builds a dialog with one message and one button. Builder gathers the message and button label
 * into arguments. onCreateView inflates the layout, fills both texts from those arguments and
 * dismisses the dialog when the button is clicked.
 */
package com.braderio.m9ikandian.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.client.app.module.tv.R;

/**
 * A notice with one button that closes it: the message and the button's text come from the
 * Builder.
 */
public class SingerComfirmDialog extends DialogFragment {

    /**
     * Argument keys written by Builder.create and read in onCreateView.
     */
    public static final String KEY_INFO = "info";
    public static final String KEY_BUTTON = "button";

    public static class Builder {
        private final Context context;
        private String info;
        private String buttonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public SingerComfirmDialog create() {
            SingerComfirmDialog dialog = new SingerComfirmDialog();
            Bundle args = new Bundle();
            args.putString(KEY_INFO, info);
            // With no label set, falls back to the platform's localized OK string, so the builder
            // never leaves the button blank.
            args.putString(KEY_BUTTON, buttonText != null ? buttonText : context.getString(android.R.string.ok));
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is added as an embedded view rather than shown as a
        // dialog. The title bar must be removed before the dialog's content is set, which happens
        // after onCreateView.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_singer_confirm, container, false);
        // A fragment made without the Builder has no arguments; an empty Bundle makes both
        // getString calls return null instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_info_dialog_singer)).setText(args.getString(KEY_INFO));
        TextView button = (TextView) view.findViewById(R.id.tv_button_dialog_singer);
        button.setText(args.getString(KEY_BUTTON));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss closes the dialog and removes the fragment; nothing is reported back to
                // the caller.
                dismiss();
            }
        });
        return view;
    }
}
