/*
 * Screen for choosing the web base URL and one of two web paths, then saving both and restarting
 * the main screen. The first radio group fills the URL field with one of three preset addresses,
 * and the second sets selectedPath. Both groups share onCheckedChanged because their button ids
 * are distinct. The field can also be edited by hand, and its text at confirm time is what gets
 * saved.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.util.IntentUtil;
import com.braderio.m9ikandian.common.utils.SettingUtil;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseActivity;

public class SetWebParamActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    public static final String URL_IDC = "https://www.tvportal.example";
    /**
     * Built once when the class loads, through SettingUtil.localWebUrl, unlike the two fixed
     * presets.
     */
    public static final String URL_LOCAL_12 = SettingUtil.localWebUrl("http://10.17.174.12:8080");
    public static final String URL_ALIYUN = "https://www.tvcloud.example";
    private static final String PATH_JITV_UI = "/jitvui";
    private static final String PATH_JITV_TVUI_WEB = "/jitv-tvui-web";

    private EditText ipEdit;
    private RadioGroup ipGroup, jitvGroup;
    private RadioButton idcRadio, radio12, aliyunRadio, jitvUiRadio,jitvTvuiWebRadio;
    private Button confirmButton, resetButton, cancelButton;
    /**
     * Assigned only in onCheckedChanged; it stays null until a path radio's check changes.
     */
    private String selectedPath;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_web_param;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        ipEdit = (EditText) findView(R.id.et_ip);
        ipGroup = (RadioGroup) findView(R.id.rg_ip);
        ipGroup.setOnCheckedChangeListener(this);
        jitvGroup = (RadioGroup) findView(R.id.rg_jitv);
        jitvGroup.setOnCheckedChangeListener(this);
        idcRadio = (RadioButton) findView(R.id.rb_idc);
        aliyunRadio = (RadioButton) findView(R.id.rb_ailiyun);
        radio12 = (RadioButton) findView(R.id.rb_12);
        jitvUiRadio = (RadioButton) findView(R.id.rb_jitv_ui);
        jitvTvuiWebRadio = (RadioButton) findView(R.id.rb_jitv_tvui_web);
        confirmButton = (Button) findView(R.id.btn_comfirm);
        confirmButton.setOnClickListener(this);
        resetButton = (Button) findView(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        cancelButton = (Button) findView(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Checking a path radio fires onCheckedChanged once the listener from initView is set,
        // which is how selectedPath gets the stored path; any stored path other than PATH_JITV_UI
        // selects the other radio.
        ipEdit.setText(SettingUtil.getWebUrl(this));
        if(SettingUtil.getJitvPath(this).equals(PATH_JITV_UI)){
            jitvUiRadio.setChecked(true);
        }else{
            jitvTvuiWebRadio.setChecked(true);
        }
    }

    @Override
    protected View createTitleBar() {
        return new TitleBar.Builder(this).setTitle("设置IP端口").create();
    }

    @Override
    protected void refresh() {

    }
    @Override
    protected void onClick(View view, int vid) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // If these checks change, onCheckedChanged rewrites the same URL and sets
                // selectedPath to PATH_JITV_UI; nothing is stored until confirm.
                ipEdit.setText(URL_IDC);
                idcRadio.setChecked(true);
                jitvUiRadio.setChecked(true);
                break;
            case R.id.btn_comfirm:
                saveWebParam();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * 保存所选参数
     */
    private void saveWebParam() {
        // Saves the path first, then the URL exactly as typed with no format check, and restarts
        // the main screen so both settings are used.
        String url = ipEdit.getText().toString();
        //保存jitv路径
        SettingUtil.saveJitvPath(this, selectedPath);
        //保存url
        SettingUtil.saveWebUrl(this, url);
        //重启主页
        IntentUtil.restartMain(this, true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Ids from both groups arrive here: URL ids overwrite the text field, path ids set
        // selectedPath.
        switch (checkedId){
            case R.id.rb_idc:
                ipEdit.setText(URL_IDC);
                break;
            case R.id.rb_ailiyun:
                ipEdit.setText(URL_ALIYUN);
                break;
            case R.id.rb_12:
                ipEdit.setText(URL_LOCAL_12);
                break;
            case R.id.rb_jitv_ui:
                selectedPath = PATH_JITV_UI;
                break;
            case R.id.rb_jitv_tvui_web:
                selectedPath = PATH_JITV_TVUI_WEB;
                break;
        }
    }
}
