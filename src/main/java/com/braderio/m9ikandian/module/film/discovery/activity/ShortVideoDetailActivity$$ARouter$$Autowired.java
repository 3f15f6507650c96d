/*
 * Copies the route extras "smallVideoInfo" and "native" (the latter defaulting to false) from the
 * target activity's intent into its fields when ARouter injection runs.
 */
package com.braderio.m9ikandian.module.film.discovery.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ShortVideoDetailActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        ShortVideoDetailActivity substitute = (ShortVideoDetailActivity)target;
        substitute.smallVideoInfo = substitute.getIntent().getStringExtra("smallVideoInfo");
        substitute.isNative = substitute.getIntent().getBooleanExtra("native", false);
    }
}
