/*
 * Injects two string extras from the target activity's intent into its mBaseUrl and noTokenUrl
 * fields when the routing library calls inject with that activity.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class SportDetailActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        SportDetailActivity substitute = (SportDetailActivity)target;
        substitute.mBaseUrl = substitute.getIntent().getStringExtra("extra_navigate_url");
        substitute.noTokenUrl = substitute.getIntent().getStringExtra("noTokenUrl");
    }
}
