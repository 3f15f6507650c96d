package com.braderio.m9ikandian.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.common.AppContext;

/**
 * The screens' base: shows the screen's header view (if it has one) above its layout, hands the
 * start to init, and keeps the Application told which screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View header = getHeaderView();
        if (header == null) {
            setContentView(getLayoutId());
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(header);
            getLayoutInflater().inflate(getLayoutId(), root, true);
            setContentView(root);
        }
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().setCurrentActivity(this);
    }

    /**
     * Called by a screen before it is made: its layout reaches under a see-through status bar
     * (TitleBarHelper puts the content below it again).
     */
    protected void prepareWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    /** The view of the screen's layout with this id, as the type the caller takes it for. */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /** A view shown above the screen's layout, such as a title bar; none by default. */
    public View getHeaderView() {
        return null;
    }
}
