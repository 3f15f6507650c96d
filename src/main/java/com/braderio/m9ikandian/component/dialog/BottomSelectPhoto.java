/*
 * Shows a list dialog with a camera choice, a gallery choice and a cancel button, and passes the
 * tapped choice to the OnPhotoSelectListener set by setOnPhotoSelectListener.
 */
package com.braderio.m9ikandian.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The head-photo source choice: "拍照" or "从相册选择"; the one tapped goes to the listener.
 */
public class BottomSelectPhoto extends DialogFragment {

    public interface OnPhotoSelectListener {
        void onCameraSelected();

        void onGallerySelected();
    }

    /**
     * Not kept in the fragment's saved state, so after the dialog is recreated it is null until it
     * is set again.
     */
    private OnPhotoSelectListener listener;

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener a tap only closes the dialog, because the list dialog
                        // closes itself on an item tap.
                        if (listener == null) {
                            return;
                        }
                        // which is the index into the items array: 0 is "拍照" (camera) and any
                        // other index, here only 1, is the gallery.
                        if (which == 0) {
                            listener.onCameraSelected();
                        } else {
                            listener.onGallerySelected();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
