/*
 * Events from the message page reach PushMsgCallback.onJsEvent, which posts each one to the UI
 * thread and acts on the method name. Most events change the title bar's edit label or the loading
 * overlay; a few open other screens or store the login token. The edit label is built in
 * getHeaderView and only made visible once the page reports data. setEditing is the one place
 * where its text and the editing flag change together.
 */
package com.braderio.m9ikandian.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.ToastUtil;
import app.common.UrlUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.common.web.callback.JsBridgeListener;
import com.app.shared.module.film.ui.handler.TripartiteLoginTask;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.PushMsgJsBridge;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The push-message page: the backend's message list (extra "extra_navigate_url") under a title
 * bar. The page tells the app through PushMsgJsBridge whether it has messages (the title's edit
 * mark shows), when its edit mode (select all and delete) is on or off, and how a delete went;
 * its login calls open the login screen or the third-party sign-in, and a behind-the-scenes
 * page's address opens in the web screen.
 */
public class PushMessageActivity extends BaseActivity {

    public WebComponent webComponent;
    public RelativeLayout loadingContainer;
    public TextView editView;
    /**
     * True while the page is in edit mode; it is set only through setEditing, so it always matches
     * the label.
     */
    public boolean editing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_com_web;
    }

    @Override
    public View getHeaderView() {
        // The bridge callback dereferences editView, which is only assigned here.
        editView = new TextView(this);
        editView.setText("编辑");
        editView.setTextColor(getResources().getColor(R.color.clean_text_light));
        editView.setPadding(24, 0, 24, 0);
        // Hidden until the page reports that it has messages ("whetherData"), so an empty list
        // never offers Edit.
        editView.setVisibility(View.GONE);
        return new TitleBar.Builder(this).setTitle("消息").addRightView(editView, "编辑").create();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        loadingContainer = (RelativeLayout) findView(R.id.rl_add_view_stub);
        // The loading view fills the stub over the web view and stays until the page sends
        // "loadcompelte"; if that event never comes, it is never hidden.
        loadingContainer.addView(LayoutInflater.from(this).inflate(R.layout.layout_loading, null),
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        webComponent = (WebComponent) findView(R.id.web_com_web);
        // The bridge is added before the page loads, so the page's first events reach the
        // callback.
        webComponent.addJsBridge(new PushMsgJsBridge(new PushMsgCallback()));
        webComponent.loadUrl(UrlUtils.normalize(getIntent().getStringExtra("extra_navigate_url")));
    }

    private void setEditing(boolean on) {
        editing = on;
        editView.setText(on ? "完成" : "编辑");
    }

    public class PushMsgCallback implements JsBridgeListener {
        @Override
        public Object onJsEvent(final String method, final String params) {
            // Views may only be touched on the UI thread, so the work is posted. onJsEvent returns
            // null at once, before the posted work runs, so the page never gets a value back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("whetherData".equals(method)) {
                        // Only "1" or "true" count as having messages. "0", null or anything else
                        // hides the label: params "true" shows it, "yes" hides it.
                        boolean has = "1".equals(params) || "true".equals(params);
                        editView.setVisibility(has ? View.VISIBLE : View.GONE);
                        if (!has) {
                            // Leaving edit mode when the list empties resets the label to Edit for
                            // the next time messages appear.
                            setEditing(false);
                        }
                    } else if ("showEdit".equals(method)) {
                        setEditing(true);
                    } else if ("hideEdit".equals(method)) {
                        setEditing(false);
                    } else if ("deleteResult".equals(method)) {
                        setEditing(false);
                        // Only "0" or "false" report failure; any other value, null included,
                        // toasts success. A result ends edit mode either way.
                        ToastUtil.show(PushMessageActivity.this,
                                "0".equals(params) || "false".equals(params) ? "删除失败" : "删除成功");
                    } else if ("loadcompelte".equals(method)) {
                        loadingContainer.setVisibility(View.GONE);
                    } else if ("toRegister".equals(method)) {
                        ARouter.getInstance().build("/module_me/login").withString("extra_navigate_url", params)
                                .navigation(PushMessageActivity.this);
                    } else if ("tripartiteLogin".equals(method)) {
                        // "1" picks WeChat and "2" QQ; any other value, null included, falls back
                        // to Sina. The raw params also go to the task.
                        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                        if ("1".equals(params)) {
                            platform = SHARE_MEDIA.WEIXIN;
                        } else if ("2".equals(params)) {
                            platform = SHARE_MEDIA.QQ;
                        }
                        new TripartiteLoginTask(PushMessageActivity.this, platform, params).run();
                    } else if ("loginSuccess".equals(method)) {
                        // The token goes into static config that the rest of the app reads.
                        AppConfig.loginToken = params;
                    } else if ("smallfilmUrl".equals(method)) {
                        startActivity(new Intent(PushMessageActivity.this, FeedBackHelpActivity.class)
                                .putExtra("extra_navigate_url", params));
                    }
                }
            });
            return null;
        }
    }
}
