/*
 * Builds each fragment's view as a vertical LinearLayout that wraps the subclass's inflated
 * layout, then calls the subclass hooks in a fixed order: layout setup, arguments, views, data,
 * and last an optional top view. Because setupLayout runs first, findView, activity and
 * contentView are ready inside initView and initData. The top view is inserted at index 0, so it
 * sits above the content.
 */
package com.braderio.m9ikandian.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseFragment extends Fragment {

    protected LinearLayout rootLayout;
    protected View contentView;
    protected FragmentActivity activity;


    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void handleArguments(Bundle bundle);

    protected abstract View createTopView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupLayout();
        handleArguments(getArguments());
        initView();
        initData();
        addTopView();
        return rootLayout;
    }

    protected void setupLayout() {
        activity = getActivity();
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflating with a null parent drops the layout root's own layout params, which is why
        // MATCH_PARENT params are set explicitly next.
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(contentView);
    }

    protected View topView;

    private void addTopView() {
        topView = createTopView();
        if (null != topView) {
            rootLayout.addView(topView, 0);
        }
    }

    /**
     * Unchecked cast whose type is inferred from the assignment, so a wrong target type fails with
     * ClassCastException at the caller.
     */
    protected <T extends View> T findView(int id) {
        return (T) rootLayout.findViewById(id);
    }

}
