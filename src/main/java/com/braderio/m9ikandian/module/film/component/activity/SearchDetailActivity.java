package com.braderio.m9ikandian.module.film.component.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;
import com.braderio.m9ikandian.module.film.R;

import java.util.List;

/**
 * A whole-net search's result (opened by a search page's goAllNet): the site picked is shown,
 * under a row of the backend's search sites; choosing another shows the same words there (its
 * home page when the page asked for home pages).
 */
public class SearchDetailActivity extends BaseActivity {

    public WebComponent webComponent;
    public LinearLayout siteRow;
    public List<WholeNetSearchModel.ListBean> sites;
    public String name;
    public int index;
    public boolean source;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("extra_name");
        sites = (List<WholeNetSearchModel.ListBean>) getIntent().getSerializableExtra("extra_list");
        index = getIntent().getIntExtra("extra_index", 0);
        source = getIntent().getBooleanExtra("extra_type", false);
        webComponent = findView(R.id.web_search_detail);
        siteRow = findView(R.id.ll_search_sites);
        for (int i = 0; sites != null && i < sites.size(); i++) {
            TextView site = new TextView(this);
            site.setText(sites.get(i).getName());
            site.setGravity(Gravity.CENTER);
            site.setPadding(24, 0, 24, 0);
            final int position = i;
            site.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSite(position);
                }
            });
            siteRow.addView(site, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        markSite();
        webComponent.loadUrl(getIntent().getStringExtra("extra_req_url"));
    }

    public void showSite(int position) {
        index = position;
        WholeNetSearchModel.ListBean site = sites.get(position);
        markSite();
        webComponent.loadUrl(source ? site.getSearchInterface() + name : site.getHomepageLink());
    }

    private void markSite() {
        for (int i = 0; i < siteRow.getChildCount(); i++) {
            ((TextView) siteRow.getChildAt(i)).setTextColor(i == index ? Color.RED : Color.DKGRAY);
        }
    }
}
