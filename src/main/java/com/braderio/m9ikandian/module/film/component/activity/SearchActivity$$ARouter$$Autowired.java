/*
 * Copies the launching Intent's extras into the matching public fields of the SearchActivity
 * passed to inject, using the keys SearchActivity declares; a missing string extra becomes null
 * and a missing boolean extra becomes false.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    // The cast throws ClassCastException if target is not a SearchActivity.
    SearchActivity substitute = (SearchActivity) target;
    substitute.navigateUrl = substitute.getIntent().getStringExtra("extra_navigate_url");
    substitute.searchText = substitute.getIntent().getStringExtra(SearchActivity.EXTRA_SEARCH_TEXT);
    substitute.extraSearch = substitute.getIntent().getBooleanExtra(SearchActivity.EXTRA_SEARCH,false);
    substitute.speechSearch = substitute.getIntent().getBooleanExtra(SearchActivity.SPEECH_SEARCH,false);
    substitute.ctrJumpSpeech = substitute.getIntent().getBooleanExtra(SearchActivity.CTR_JUMP_SPEECH,false);
    substitute.ctrHideInput = substitute.getIntent().getBooleanExtra(SearchActivity.CTR_HIDE_INPUT,false);
  }
}
