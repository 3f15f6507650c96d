/*
 * Fills a MovieDetailActivity's mBaseUrl and noTokenUrl from its Intent extras
 * "extra_navigate_url" and "noTokenUrl" when ARouter injects it; a missing extra gives null.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class MovieDetailActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        MovieDetailActivity substitute = (MovieDetailActivity)target;

        substitute.mBaseUrl = substitute.getIntent().getStringExtra("extra_navigate_url");

        substitute.noTokenUrl = substitute.getIntent().getStringExtra("noTokenUrl");
    }
}
