/*
 * Shows one hot-channel tab as a web page inside a pull-to-refresh container, with a thin progress
 * bar over its top edge. onContentViewCreated first builds the page URL from the serialized tab
 * info in the arguments, then creates the web component, JS bridge, spring view and progress bar,
 * and only then loads the page, since loading uses the web component and spring view. Events from
 * the page flow back through JsBridgeListener, which starts login and token tasks, stores the
 * login token, opens the login route, or ends the refresh and loading state. UI work from those
 * events goes through runOnUiThread or mHandler.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.common.AppConfig;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.UrlUtils;
import app.core.lib.module.film.R;
import com.app.shared.module.film.ui.handler.OauthCallback;
import app.core.lib.module.film.component.fragment.HotChannelEndRefreshRunnable;
import app.core.lib.module.film.component.fragment.HotChannelLoadFinishRunnable;
import com.app.shared.module.film.ui.handler.PostTokenTask;
import app.core.lib.module.film.component.fragment.HotChannelRefreshListener;
import com.app.shared.module.film.ui.handler.TripartiteLoginTask;
import app.core.lib.module.film.component.fragment.HotChannelWebViewCallback;
import com.app.core.ui.ProgressHelper;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;
import app.util.NetworkChecker;
import android.support.annotation.Nullable;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.umeng.socialize.UMShareAPI;
import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.HotChannelTabInfo;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;
import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * 热门频道页面
 */
public class HotChannelFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance, which writes the tab info, and readArguments, which
     * reads it back.
     */
    public static final String EXTRA_TAB_INFO = "extra_tab_info";

    public FragmentActivity activity;
    public WebComponent webComponent;
    public HotChannelTabInfo tabInfo;

    public SpringView springView;
    public RelativeLayout loadingLayout;
    public RelativeLayout rootLayout;
    public String pageUrl;

    public long lastRefreshTime;
    public FilmJsBridge jsBridge;
    public ProgressHelper progressHelper;

    public static final String LOG_TAG = "HotChannelFragment";

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and runnables posted to it run there.
     */
    public Handler mHandler = new Handler();
    public ValueAnimator animator;

    // login platform codes sent by the web page: "1" = WeChat, "2" = QQ
    public final String LOGIN_TYPE_WEIXIN = "1";
    public final String LOGIN_TYPE_QQ = "2";

    /**
     * Creating the fragment through this method ensures the arguments exist; readArguments calls
     * getArguments() without a null check.
     */
    public static HotChannelFragment newInstance(HotChannelTabInfo tabInfo) {
        Bundle arg = new Bundle();
        arg.putSerializable(EXTRA_TAB_INFO, tabInfo);
        HotChannelFragment fragment = new HotChannelFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * progressHelper exists only after initProgressBar has run in onContentViewCreated, so earlier calls are
     * ignored.
     */
    public void hideProgress() {
        if (progressHelper != null) {
            progressHelper.hide();
        }
    }

    public void setProgress(int progress) {
        if (progressHelper != null) {
            progressHelper.setProgress(progress);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_hot_channel;
    }

    @Override
    public void onContentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        readArguments();
        initView();
        loadWebPage();
    }

    private void readArguments() {
        tabInfo = (HotChannelTabInfo) getArguments().getSerializable(EXTRA_TAB_INFO);
        // Parameters are joined with "&", so the built base URL must already carry a query string;
        // for tab id 7 the tail is "&id=7&channelType=<type>&channelNumber=<number>".
        pageUrl = UrlUtils.buildUrl(AppUrls.hotClassifyUrl) + "&id=" + tabInfo.getId() + "&channelType="
                + DeviceConfig.channelType + "&channelNumber=" + DeviceConfig.channelNumber;

    }

    private void initView() {
        activity = getActivity();
        loadingLayout = (RelativeLayout) findView(R.id.rl_loading);
        rootLayout = (RelativeLayout) findView(R.id.rl_parent);
        // Built in code rather than inflated; its web view is placed inside the spring view, which
        // is what is added to rootLayout.
        webComponent = new WebComponent(getActivity(), true);

        jsBridge = new FilmJsBridge(getActivity(), new JsBridgeListener());
        webComponent.addJsBridge(jsBridge);

        // The spring view must be built after webComponent because it wraps
        // webComponent.getWebView(). The progress bar is added after it so that, as the later
        // child of the RelativeLayout, it is drawn on top.
        initSpringView();
        initProgressBar();

    }

    private void initProgressBar() {
        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets setProgress take percentage values directly.
        progressBar.setMax(100);

        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_web_view_progress));
        progressHelper = new ProgressHelper(progressBar);
        // Width -1 is MATCH_PARENT and the height is 8 pixels, giving a full-width strip over the
        // top of the page.
        rootLayout.addView(progressBar, new RelativeLayout.LayoutParams(-1, 8));
    }

    private void initSpringView() {
        springView = new SpringView(getActivity(), webComponent.getWebView());
        rootLayout.addView(springView, new RelativeLayout.LayoutParams(-1, -1));

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new HotChannelRefreshListener(this));

        springView.setHeader(new SpringHeaderView(getActivity()));
    }

    private void loadWebPage() {
        webComponent.setWebViewCallback(new HotChannelWebViewCallback(this));
        webComponent.loadUrl(pageUrl);
        webComponent.setAttachView(springView);
        // When there is no connection, the loading state is ended right away instead of waiting
        // for the page's "loadcompelte" event.
        if (!NetworkChecker.isConnected(getContext())) {
            finishRefreshOnUi();
        }
    }

    /**
     * Dispatches page calls by method name. Names it does not know are ignored, and every path
     * returns null.
     */
    public class JsBridgeListener implements com.app.base.common.web.callback.JsBridgeListener {
        @Override
        public Object onJsEvent(String methodName, String content) {
            if ("tripartiteLogin".equals(methodName)) {
                // A content of "1" selects WEIXIN and "2" selects QQ; any other value stays SINA.
                // The raw content is also passed on to the task.
                SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                if ("1".equals(content)) {
                    platform = SHARE_MEDIA.WEIXIN;
                } else if ("2".equals(content)) {
                    platform = SHARE_MEDIA.QQ;
                }
                // Wrapped in runOnUiThread so the task runs on the main thread, whatever thread
                // delivers the bridge call.
                getActivity().runOnUiThread(new TripartiteLoginTask(getActivity(), platform, content));
            } else if ("postToken".equals(methodName)) {
                getActivity().runOnUiThread(new PostTokenTask(getActivity(), content));
            } else if ("loginModule.judgmentLogin".equals(methodName)) {
                // This branch and "loginSuccess" both store the content as the global login token.
                AppConfig.loginToken = content;
            } else if ("loginSuccess".equals(methodName)) {
                AppConfig.loginToken = content;
            } else if ("toRegister".equals(methodName)) {
                // Opens the login route and passes the page's content as the URL to navigate to
                // afterwards.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/module_me/login").withString("extra_navigate_url", content).navigation();
            } else if ("endPullDownToRefresh".equals(methodName)) {
                mHandler.post(new HotChannelEndRefreshRunnable(HotChannelFragment.this));
            } else if ("loadcompelte".equals(methodName)) {
                // The method name must match the string the page sends, exactly as spelled.
                finishRefreshOnUi();
            }
            return null;
        }
    }

    private void oauthLogin(SHARE_MEDIA platform, String webTag) {
        // The isAdded check keeps getActivity() from returning null once the fragment is detached.
        if (isAdded()) {
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), platform, new OauthCallback(getActivity(), webTag));
        }
    }

    private void finishRefreshOnUi() {
        // Uses the activity field cached in initView, so this must not be called before initView
        // has run.
        activity.runOnUiThread(new HotChannelLoadFinishRunnable(this));
    }
}
