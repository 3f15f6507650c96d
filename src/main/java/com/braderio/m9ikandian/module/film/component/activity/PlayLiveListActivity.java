/*
 * Hosts a web page with pull-to-refresh and a thin load-progress bar. The WebComponent is created
 * in code, not found in the layout. The SpringView wraps its web view and is added to the
 * rl_wrapper layout, then the progress bar is added after it. The title comes from the raw URL's
 * "name" parameter, and the page loads with a FilmJsBridge attached. Outside code reaches the
 * pieces through the static accessors and updateProgress/hideProgress.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.base.common.web.callback.JsBridgeListener;
import com.app.core.module.film.R;
import com.app.core.module.film.component.activity.SpringListener;
import com.app.shared.module.film.ui.handler.WebViewCallback;
import com.app.core.ui.ProgressHelper;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PlayLiveListActivity extends BaseActivity {

    public WebComponent webComponent;
    public SpringView springView;
    public RelativeLayout wrapperLayout;
    public ProgressHelper progressHelper;
    public String navigateUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_selected;
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // Order matters: navigateUrl must be set before loadWebPage, and initView must create
        // webComponent and find wrapperLayout before the spring view and progress bar are
        // attached.
        loadTitleAndUrl(savedInstanceState);
        initView();
        loadWebPage();
        initSpringView();
        initProgress();
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initSpringView() {
        // The spring view wraps the WebComponent's web view, so the page is what gets pulled down.
        springView = new SpringView(this, webComponent.getWebView());
        wrapperLayout.addView(springView);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringListener(this));
        springView.setHeader(new SpringHeaderView(this));
        webComponent.setAttachView(springView);
    }

    /**
     * The bar is added to the RelativeLayout after the spring view, so it is drawn on top of it.
     */
    private void initProgress() {
        final ProgressBar bar = new ProgressBar(this, null, android.R.attr
                .progressBarStyleHorizontal);
        // Progress values are read on a scale of 0 to 100.
        bar.setMax(100);
        bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_web_view_progress));
        progressHelper = new ProgressHelper(bar);
        // The height of 10 is in pixels, since LayoutParams take raw pixels.
        wrapperLayout.addView(bar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10));
    }

    private void stopRefresh() {
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    public static SpringView getSpringView(PlayLiveListActivity activity) {
        return activity.springView;
    }

    public static WebComponent getWebComponent(PlayLiveListActivity activity) {
        return activity.webComponent;
    }

    /**
     * Every JS event is answered with null, and the "endPullDownToRefresh" case takes no action.
     */
    private class JsBridgeHandler implements JsBridgeListener {
        @Override
        public Object onJsEvent(String funName, String params) {
            switch (funName) {
                case "endPullDownToRefresh":
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    private void loadTitleAndUrl(Bundle savedInstanceState) {
        navigateUrl = getIntent().getStringExtra("extra_navigate_url");
        // The name is read from the raw extra before UrlUtils.buildUrl rewrites it.
        String name = getQueryParam(navigateUrl, "name");
        try {
            // Two decodes turn a value encoded twice into plain text; if either decode throws,
            // name keeps its last good value.
            name = URLDecoder.decode(name, "utf-8");
            name = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            // With no name, a title string resource is used; otherwise the decoded name alone
            // becomes the title.
            setTitle(getString(R.string.play_live_sport_title));
        } else {
            setTitle(name);
        }
        navigateUrl = UrlUtils.buildUrl(navigateUrl);
    }

    private void initView() {
        wrapperLayout = (RelativeLayout) findView(R.id.rl_wrapper);
        // Created in code rather than from the layout; it is placed on screen only through the
        // spring view that wraps its web view.
        webComponent = new WebComponent(this, true);
        webComponent.setWebViewCallback(new WebViewCallback(this));
    }

    private void loadWebPage() {
        webComponent.addJsBridge(new FilmJsBridge(this, new JsBridgeHandler()));
        webComponent.loadUrl(navigateUrl);
    }

    /**
     * progressHelper is null until initProgress runs, so both progress methods check it first.
     */
    public void hideProgress() {
        if (progressHelper != null) {
            progressHelper.hide();
        }
    }


    /**
     * Returns the first &-separated piece that starts with "param=", with "param=" removed, or "" when
     * none does. Without a '?', the whole url is searched.
     */
    public String getQueryParam(String url, String param) {
        String query = url.substring(url.indexOf("?") + 1);
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            if (pair.startsWith(param + "=")) {
                // Only the leading "param=" is cut, so "name=a=b" gives "a=b".
                return pair.substring(param.length() + 1);
            }
        }
        return "";
    }

    public void updateProgress(int progress) {
        if (progressHelper != null) {
            progressHelper.setProgress(progress);
        }
    }

}
