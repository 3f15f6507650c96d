/*
 * Only the right button does something: it opens FeedBackHelpActivity with the connection help
 * URL, while the left and negative buttons do nothing here.
 */
package com.tv.client.module.film.ui.handler;

import android.content.Intent;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import app.common.AppUrls;

/**
 * The sports page's "open 9i看点 on the TV" tip: "帮助" opens the connection help page.
 */
public class HelpDialogListener implements ComDialog.OnClickListener {

    private final SportDetailActivity activity;

    public HelpDialogListener(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
        Intent intent = new Intent(activity, FeedBackHelpActivity.class);
        // FeedBackHelpActivity is handed the help address under this extra key.
        intent.putExtra("extra_navigate_url", AppUrls.connectHelpUrl);
        activity.startActivity(intent);
    }
}
