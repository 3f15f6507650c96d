/*
 * Shows a movie summary page from the extra_navigate_url extra in a WebComponent with a
 * FilmJsBridge using FilmJsCallback. Between onStart and onStop it listens to TvConnection. When
 * the state turns IDLE while AppConfig.isConnected is false, it shows the ControlSearchPop under
 * topPopView. showPopupDelayed posts a ShowPopupRunnable 200 ms later. A full-window loading view
 * is created on first use by setLoadingVisible.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.common.AppConfig;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.tv.adb.TvConnection;
import app.search.ControlSearchPop;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.state.ConnectState;
import com.app.shared.module.film.R;
import com.app.shared.module.film.ui.handler.FilmJsCallback;
import com.app.shared.module.film.ui.handler.ShowPopupRunnable;
import app.media.util.NetworkUtils;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

public class MovieSummaryActivity extends BaseActivity implements DeviceListener {

    public WebComponent webComponent;

    public String url;

    public View topPopView;

    public ControlSearchPop popupHelper;

    public View loadingView;

    /**
     * Created with the activity on the main thread, so delayed runnables run on the main looper.
     */
    public Handler mHandler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.activity_movie_summary;
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        switch (state) {
            case IDLE:
                // The popup is only shown when no TV is marked connected; other states are
                // ignored.
                if (!AppConfig.isConnected) {
                    popupHelper.show(topPopView, 0, 0, NetworkUtils.isWifi(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 延时显示popupWindow
     */
    public void showPopupDelayed(final boolean isDelay) {
        // The runnable receives this activity and the isDelay flag and runs 200 ms after the call.
        mHandler.postDelayed(new ShowPopupRunnable(this, isDelay), 200L);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("extra_navigate_url");
        }
        topPopView = findViewById(R.id.view_top_pop);
        webComponent = (WebComponent) findView(R.id.webc_com);
        FilmJsBridge filmJsBridge = new FilmJsBridge(this, new FilmJsCallback(this));
        webComponent.addJsBridge(filmJsBridge);
        // A missing intent or empty extra leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webComponent.loadUrl(url);
        }
        popupHelper = new ControlSearchPop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupHelper != null) {
            popupHelper.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop limits popup callbacks to the time the
        // screen is visible.
        TvConnection.getInstance().addStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TvConnection.getInstance().removeStateListener(this);
    }

    private void createLoadingView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout params are supplied here: full size and
        // centered, added over the current content.
        loadingView = inflater.inflate(R.layout.view_loading, null);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams
                (android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout
                        .LayoutParams.MATCH_PARENT);
        layoutParams.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        getWindow().addContentView(loadingView, layoutParams);
    }

    /**
     * 设置Loading的显隐性状
     *
     * @param show 是否显示
     */
    private void setLoadingVisible(boolean show) {
        // Created lazily on the first call, so the view is added to the window at most once.
        if (loadingView == null) {
            createLoadingView();
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }
}
