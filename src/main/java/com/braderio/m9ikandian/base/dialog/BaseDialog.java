package com.braderio.m9ikandian.base.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's DialogFragment popups: inflates getLayoutId() as rootView, then lets the
 * dialog look up its views (initView) and fill them (bindData).
 */
public abstract class BaseDialog extends DialogFragment {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void bindData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        bindData();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
