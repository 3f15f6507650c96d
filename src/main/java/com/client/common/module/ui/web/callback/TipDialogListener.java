package com.client.common.module.ui.web.callback;

import android.content.Intent;

import app.common.AppUrls;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

/**
 * The buttons of FilmJsBridge's tip to open the app on the TV: "确定" closes it, "帮助" opens the
 * connection help page.
 */
public class TipDialogListener implements ComDialog.OnClickListener {

    private final FilmJsBridge bridge;

    public TipDialogListener(FilmJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
        Intent intent = new Intent(bridge.context, FeedBackHelpActivity.class);
        intent.putExtra("extra_navigate_url", AppUrls.connectHelpUrl);
        bridge.context.startActivity(intent);
    }
}
