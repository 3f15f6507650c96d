package com.braderio.m9ikandian.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.common.AppContext;

/**
 * The screens' base: shows the screen's layout, hands the start to init, and keeps the Application
 * told which screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().setCurrentActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);
}
