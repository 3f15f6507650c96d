/*
 * Shows a help web page: the url from extra_navigate_url is loaded into a WebComponent whose
 * events go to HelpWebCallback, and a tap on the search view goes to HelpClickListener. Static
 * helpers let outside classes set the activity title or open MainActivity with extra_can_search
 * set. The header's title is read from getTitle when the header is built.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.app.core.film.discovery.detail.callback.BackClickListener;
import app.lib.core.component.callback.HelpClickListener;
import app.lib.core.component.callback.HelpWebCallback;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.containers.WebComponent;

public class TvBrandConnHelpActivity extends BaseActivity {

    public static void setPageTitle(TvBrandConnHelpActivity activity, String title) {
        activity.setTitle(title);
    }

    public static void openMainWithSearch(TvBrandConnHelpActivity activity) {
        activity.jumpToMainWithSearch();
    }

    private void jumpToMainWithSearch() {
        // Starts MainActivity with searching enabled and, unlike the splash jumps, does not finish
        // this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("extra_can_search", true);
        startActivity(intent);
    }

    @Override
    public View getHeaderView() {
        // The title bar takes the activity title as it is at build time; BackClickListener
        // receives this activity.
        return new TitleBar.Builder(this)
                .setBackClickListener(new BackClickListener(this))
                .setTitle(getTitle())
                .create();
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        String navigateUrl = intent.getStringExtra("extra_navigate_url");

        // The web callback is attached before loadUrl so that it receives the page's events from
        // the first load.
        WebComponent webComponent = (WebComponent) findView(R.id.web_jump_out_tv_help_ac);
        webComponent.setWebViewCallback(new HelpWebCallback(this));
        webComponent.loadUrl(navigateUrl);
        View tvSearch = findViewById(R.id.tv_jump_out_tv_help_ac);
        tvSearch.setOnClickListener(new HelpClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.actvity_tv_brand_conn_help;
    }
}
