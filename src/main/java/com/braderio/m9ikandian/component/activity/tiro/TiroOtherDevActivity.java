/*
 * Lets the user type the brand of a device that is not listed, then sends them to the main screen.
 * The keyboard opens as soon as data is set up and is hidden before leaving, either through the
 * title bar's back or after a completed entry.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.view.title.PageListener;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.helper.input.KeyboardUtil;

public class TiroOtherDevActivity extends BaseActivity implements PageListener {
    private EditText devNameInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_dev;
    }

    @Override
    protected void parseIntent(Intent intent) {
    }

    @Override
    protected void initView() {
        devNameInput = (EditText) findView(R.id.ed_dev_other_ac);
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    protected void initData() {
        // Opens the keyboard on the name field right away, so the user can start typing without
        // tapping it first.
        KeyboardUtil.showKeyboard(devNameInput, this);
    }

    @Override
    protected View createTitleBar() {
        TextView rightView = new TextView(this);
        rightView.setText("完成");
        // The title bar reports its buttons to this activity through PageListener, which is where
        // interceptBack is called.
        return new TitleBar.Builder(this)
                .setTitle("其他品牌")
                .setBackgroundColor(R.color.titlebar_bg)
                .setPageListener(this)
                .addRightView(rightView, "完成")
                .create();
    }

    public void complete(View view) {
        // The check is on the raw text, not a trimmed one, so "  " (length 2) passes while ""
        // shows the toast.
        if (devNameInput.getText().toString().isEmpty()) {
            Toast.makeText(this, "请添加您的设备品牌", Toast.LENGTH_SHORT).show();
        } else {
            // The keyboard is hidden before the new task starts. The typed brand is only checked
            // for emptiness and is not passed to the main screen.
            KeyboardUtil.hideKeyboard(devNameInput, this);
            Toast.makeText(this, "完成", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public boolean interceptBack(int button) {
        switch (button) {
            // The title bar's back hides the keyboard and closes the screen; other buttons do nothing.
            case TitleBar.BACK_TITLE:
                KeyboardUtil.hideKeyboard(devNameInput, this);
                finish();
                break;
        }
        // false is returned for every button, including the title bar's back (53).
        return false;
    }
}
