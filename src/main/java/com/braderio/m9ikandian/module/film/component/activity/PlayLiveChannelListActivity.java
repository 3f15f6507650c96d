/*
 * Shows the page from the "extra_navigate_url" extra in a WebComponent and titles it from the
 * URL's "name" parameter. parseIntent builds the URL, and initWebView then loads it and derives
 * the title from that built URL.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.core.module.film.R;

import com.braderio.m9ikandian.base.containers.WebComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PlayLiveChannelListActivity extends BaseActivity {
    public String mBaseUrl;
    public WebComponent webComponent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_com_web;
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        parseIntent(getIntent());
        initWebView();
        initView();
    }

    private void parseIntent(Intent intent) {
        mBaseUrl = intent.getStringExtra("extra_navigate_url");
        mBaseUrl = UrlUtils.buildUrl(mBaseUrl);
    }

    private void initWebView() {
        webComponent = (WebComponent) findView(R.id.web_com_web);

        webComponent.loadUrl(mBaseUrl);
        // The name is taken from the built URL, not the raw extra.
        String name = getQueryParam(mBaseUrl, "name");
        try {
            // Decoding twice turns a value encoded twice into plain text: "%2541" becomes "%41"
            // and then "A". If a decode throws, name keeps the value from the last step that
            // worked.
            name = URLDecoder.decode(name, "utf-8");
            name = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // An empty or missing name falls back to a fixed list title; otherwise a fixed suffix is
        // appended to the name.
        if (TextUtils.isEmpty(name)) {
            setTitle("频道列表");
        } else {
            setTitle(name + "频道");
        }
    }


    /**
     * Returns the first &-separated piece that starts with "param=", with "param=" removed, or "" when
     * none does. Without a '?', the whole url is searched. Example: "a?x=1&name=abc" with "name"
     * gives "abc".
     */
    public String getQueryParam(String url, String param) {
        String query = url.substring(url.indexOf("?") + 1);
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            if (pair.startsWith(param + "=")) {
                // replace removes every "param=" in the piece, not only the leading one, so
                // "name=xname=y" gives "xy".
                return pair.replace(param + "=", "");
            }
        }
        return "";
    }

    private void initView() {
    }
}
