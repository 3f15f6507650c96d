package com.braderio.m9ikandian.base.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tab pages' base: shows the page's layout and hands the created view to
 * onContentViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void onContentViewCreated(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(view, savedInstanceState);
    }

    /** A view of the page's layout by its id (the page's view exists from onContentViewCreated on). */
    public View findView(int id) {
        return getView().findViewById(id);
    }
}
