package com.braderio.m9ikandian.component.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braderio.m9ikandian.R;

import app.util.NetworkChecker;

/**
 * Base of the older find screen: a page with an optional header, and over it the no-network hint
 * while the phone is offline. A tap on the hint counts a retry (onRetry) and, once the network is
 * back, hides it and loads the page again (initData).
 */
public abstract class BaseNonetFragment extends Fragment {

    protected View rootView;
    private View noNetView;
    private int retryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout body = new FrameLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), body, true);
        noNetView = inflater.inflate(R.layout.com_no_net, body, false);
        noNetView.setVisibility(View.GONE);
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        body.addView(noNetView);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        initView();
        View header = getHeaderView();
        if (header != null) {
            ((LinearLayout) rootView).addView(header, 0);
        }
        if (!NetworkChecker.isConnected(getActivity())) {
            noNetView.setVisibility(View.VISIBLE);
        }
        onViewReady();
    }

    private void retry() {
        retryCount++;
        onRetry(retryCount);
        if (NetworkChecker.isConnected(getActivity())) {
            hideRefreshing();
            initData();
        }
    }

    /** Hides the no-network hint: the page has its data. */
    protected void hideRefreshing() {
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
    }

    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onViewReady();

    protected abstract void initData();

    protected abstract void onRetry(int retryCount);

    protected abstract void onRestoreState(Bundle savedInstanceState);

    protected abstract View getHeaderView();
}
