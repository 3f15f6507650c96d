/*
 * Shows a dialog built from the dialog_com layout with a title, a message and two buttons, whose
 * texts come from setTexts. The cancel button only dismisses it. The confirm button dismisses it
 * and then passes the tapped view to the OnDialogClickListener. The texts are read only in
 * onCreateView, so setTexts must be called before the dialog is shown.
 */
package com.braderio.m9ikandian.component.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

/**
 * The casting screens' question: a title, a message, a cancel button that only closes it and a
 * confirm button that closes it and tells the listener.
 */
public class DialogUpnpConnect extends DialogFragment {

    public interface OnDialogClickListener {
        void onDialogClick(View view);
    }

    /**
     * Read once when the view is built, so changing them later does not update a shown dialog. A
     * null text shows as empty.
     */
    private String title, content, cancel, confirm;
    private OnDialogClickListener listener;

    public void setTexts(String title, String content, String cancel, String confirm) {
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown inside a layout rather than as a dialog.
        // Otherwise the window title is removed here, before the content view is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_com, container, false);
        ((TextView) view.findViewById(R.id.tv_title_dialog_com)).setText(title);
        ((TextView) view.findViewById(R.id.tv_info_dialog_com)).setText(content);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_left_dialog_com);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirmView = (TextView) view.findViewById(R.id.tv_right_dialog_com);
        confirmView.setText(confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and v is the confirm TextView.
                dismiss();
                // With no listener the confirm button acts like cancel.
                if (listener != null) {
                    listener.onDialogClick(v);
                }
            }
        });
        return view;
    }
}
