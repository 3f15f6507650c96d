/*
 * newInstance stores the address in the fragment's arguments under KEY_URL, so it is kept when the
 * fragment is recreated. onCreateView reads it back through getUrl and hands it to Glide for the
 * image view.
 */
package com.braderio.m9ikandian.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.client.app.module.tv.R;

/**
 * Shows a screenshot the TV took, loaded from the address the TV gave; a tap closes it.
 */
public class DialogScreenShot extends DialogFragment {

    public static final String KEY_URL = "url";

    public static DialogScreenShot newInstance(String url, Context context) {
        DialogScreenShot dialog = new DialogScreenShot();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    public String getUrl() {
        // Null when the fragment has no arguments, as when it was made with new rather than
        // newInstance.
        return getArguments() == null ? null : getArguments().getString(KEY_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar must be dropped before the view is made. getDialog() is null when the
        // fragment is used as a plain fragment rather than a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_screen_shot, container, false);
        ImageView shotView = (ImageView) view.findViewById(R.id.iv_screen_shot_dialog);
        Glide.with(this).load(getUrl()).into(shotView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog even after the activity's state is saved, without the
                // exception a plain dismiss can raise then.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
