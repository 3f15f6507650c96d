/*
 * Hosts the login, registration and profile web pages in a WebView with a JitvAppClass bridge, and
 * handles the page's calls for login success, logout, token posting and avatar photos. In
 * order-binding mode the posted token binds an order and then opens the pay screen; otherwise the
 * token is broadcast as ACTION_LOGIN_SUCCESS. The avatar flow runs from the "takePhoto" call to
 * the BottomSelectPhoto dialog, then to the camera or gallery, onActivityResult, a
 * storage-permission round trip where needed, uploadAvatar, and finally a second form post of the
 * uploaded result. HTTP responses are told apart by the hashCode of their request URL. The static
 * fields finishOnStart and pendingUrl let other code close this screen at its next onStart or load
 * a page at its next onResume.
 */
package com.braderio.m9ikandian.component.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.litesuits.http.exception.HttpException;
import com.tendcloud.tenddata.TCAgent;
import com.test.pay.TestSelectPayActivity;
import com.braderio.m9ikandian.R;
import app.common.AppContext;
import com.braderio.m9ikandian.component.base.BaseWebActivity;
import com.braderio.m9ikandian.common.storage.StorageUtil;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import com.braderio.m9ikandian.common.util.IntentUtil;
import com.braderio.m9ikandian.common.util.LogUtil;
import app.util.NetworkChecker;
import app.common.ToastUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.dialog.BottomSelectPhoto;
import com.braderio.m9ikandian.component.dialog.PushImgDialog;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.braderio.m9ikandian.utils.UriPathUtil;
import com.braderio.m9ikandian.entity.BindOrderByUserParam;
import com.braderio.m9ikandian.entity.OrderInfo;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@Route(path = "/module_me/login")
public class LoginActivity extends BaseWebActivity implements HttpErrorListener, JitvAppClass.JavascriptListener {
    /**
     * Shares the value 123 with CAMERA_REQUEST_CODE without clashing, because one goes to
     * onRequestPermissionsResult and the other to onActivityResult.
     */
    private static final int PERMISSION_CAMERA_REQUEST = 123;
    private static final int PERMISSION_STORAGE_REQUEST = 21312;
    public static final int TYPE_BIND_ORDER = 0x1;
    private final int CAMERA_REQUEST_CODE = 123;
    /**
     * Used for both the gallery picker and EditSignActivity; onActivityResult tells them apart by
     * RESULT_OK with data versus RESULT_SIGN_CHANGED.
     */
    private final int DEFAULT_REQUEST_CODE = 0;

    public static final String ACTION_CLEAN_TOKEN = "action_clean_usertokon";
    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";
    public static final String EXTRA_TOKEN = "extra_token";
    /**
     * Checked and reset in onStart, so one request closes the screen only once.
     */
    public static boolean finishOnStart = false;
    /** Set when the backend forced a logout (MyIntentService's cleanCookies). */
    public static boolean isLogout = false;
    private final String EXTRA_IS_LOGINOUT = "extra_is_loginout";

    public static String EXTRA_TYPE = "extra_type";
    public static String EXTRA_ORDER = "extra_order";
    /**
     * Loaded and cleared in onResume, so each URL set here is shown once.
     */
    public static String pendingUrl = null;

    private int type;
    private RelativeLayout noNetworkLayout;
    /**
     * When true, finish broadcasts ACTION_CLEAN_TOKEN; it comes from the intent extra or is set by
     * the page's loginOutUser call.
     */
    private boolean isLoginOut;
    private JitvAppClass jsInterface;
    /**
     * Formatted in init, then given the stored token in onWebViewReady; reloadPage reloads this
     * final form.
     */
    String url = null;
    private OrderInfo orderInfo;
    private String cameraImagePath;
    private Uri pendingImageUri;

    private final BottomSelectPhoto photoSelector = new BottomSelectPhoto();
    private PushImgDialog uploadDialog = new PushImgDialog();
    private String compressedImagePath;
    private final String LOG_TAG = "LoginActivity";

    @Override
    public void init(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_web);
        isLoginOut = getIntent().getBooleanExtra(EXTRA_IS_LOGINOUT, false);
        url = getIntent().getStringExtra("url");
        // The field's current value is the default, so a missing extra gives 0 and not
        // TYPE_BIND_ORDER.
        type = getIntent().getIntExtra(EXTRA_TYPE, type);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER);
        url = UrlUtil.formatUrl(url);
        LogUtil.d("url is loginActivity = " + url);

        jsInterface = new JitvAppClass(this, null);
        jsInterface.setLiteHttp(liteHttp);
        jsInterface.setJavascriptListener(this);
        // The camera path checks the CAMERA permission first and asks for it when missing;
        // onRequestPermissionsResult then calls openCamera once it is granted.
        photoSelector.setOnPhotoSelectListener(new BottomSelectPhoto.OnPhotoSelectListener() {
            @Override
            public void onCameraSelected() {
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            PERMISSION_CAMERA_REQUEST);
                }
            }

            @Override
            public void onGallerySelected() {
                openGallery();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST:
                // An empty grantResults array, as when the prompt is dismissed, counts as a
                // refusal.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtil.show(this, "开启相机失败，请在权限设置中打开");
                }
                break;
            case PERMISSION_STORAGE_REQUEST:
                // Continues a gallery pick that was waiting for storage access: the stored URI is
                // resolved through UrlUtil, with UriPathUtil as fallback, and then uploaded.
                if (grantResults.length == 0 ||
                        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(this, "上传头像需要读取SDCard权限，请在权限设置中打开");
                } else if (pendingImageUri != null) {
                    String path = UrlUtil.getPathFromUri(this, pendingImageUri);
                    if (path == null) {
                        path = UriPathUtil.getPath(this, pendingImageUri);
                    }
                    uploadAvatar(path);
                }
                // Cleared whatever the outcome, so a later grant cannot upload a stale pick.
                pendingImageUri = null;
                break;
        }
    }

    @Override
    public void finish() {
        if (isLoginOut) {
            sendBroadcast(new Intent(ACTION_CLEAN_TOKEN));
        }
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // finish is called here, but the rest of onStart still runs and sets up the network views.
        if (finishOnStart) {
            finishOnStart = false;
            finish();
        }

        noNetworkLayout = (RelativeLayout) findViewById(R.id.network_no_access);
        if (NetworkChecker.isConnected(this)) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        RelativeLayout rlNetPress = (RelativeLayout) findViewById(R.id.rl_net_press);
        rlNetPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry area reloads the page when connected; otherwise it opens the Wi-Fi
                // settings and keeps the offline layout shown.
                if (NetworkChecker.isConnected(LoginActivity.this)) {
                    webView.reload();
                    noNetworkLayout.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(
                            Settings.ACTION_WIFI_SETTINGS));
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        // Only register.html and personalDetail.html pages get a title bar from this method.
        if (url.contains("register.html")) {
            setTitleBar(buildTitleBar("登录/注册"));
        }else if (url.contains("personalDetail.html")){
            setTitleBar(buildTitleBar("个人资料"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onWebViewReady(WebView view) {
        webView.addJavascriptInterface(jsInterface, "JitvAppClass");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.mContext);
        // Appends the stored token as a query parameter, for example "...?a=1" becomes
        // "...?a=1&userToken=abc"; with no stored token, Java string concatenation appends the
        // text "null".
        url += "&userToken=" + preferences.getString("token", null);
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returns true for every URL, and each branch opens another screen. A register page opens
        // a new LoginActivity marked as logout and closes this one, so the new instance broadcasts
        // ACTION_CLEAN_TOKEN when it finishes.
        if (url.contains("register.html")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("url", url);
            intent.putExtra(EXTRA_IS_LOGINOUT, true);
            intent.putExtra("extra_url", LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (url.contains("sign")||url.contains("name.html")) {
            Intent intent = new Intent(this,EditSignActivity.class);
            intent.putExtra("extra_url",url);
            startActivityForResult(intent, DEFAULT_REQUEST_CODE);
        } else {
            String newUrl = UrlUtil.formatUrl(url);
            Bundle bundle = new Bundle();
            bundle.putString("url", newUrl);
            bundle.putBoolean("show",false);
            // The web screen (FeedBackHelpActivity) shows the page named here.
            bundle.putString("extra_navigate_url", newUrl);
            IntentUtil.startActivity(this, FeedBackHelpActivity.class, bundle, false);
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

    }

    private synchronized void showPhotoDialog() {
        photoSelector.show(getSupportFragmentManager(), "");
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * The path is cleared first and then set to IMG_<yyyyMMdd_HHmmss>.jpg inside the app image
     * directory. The camera writes its photo to this file, and onActivityResult uploads from the
     * stored path because the result intent may carry no data.
     */
    private Uri createImageUri() {
        cameraImagePath = "";
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String path = StorageUtil.getImageDir(this);
        File image = new File(path + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraImagePath = image.getAbsolutePath();
        return Uri.fromFile(image);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, DEFAULT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEFAULT_REQUEST_CODE && resultCode == RESULT_OK
                && data != null) {
            // Reading a gallery image needs WRITE_EXTERNAL_STORAGE; without it the URI is stored
            // and the upload continues in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = UrlUtil.getPathFromUri(this, uri);
                    if (path == null) {
                        path = UriPathUtil.getPath(this, uri);
                    }
                    uploadAvatar(path);
                }
            } else {
                pendingImageUri = data.getData();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_STORAGE_REQUEST);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(cameraImagePath)) {
                uploadAvatar(cameraImagePath);
            }
        }else if (resultCode == EditSignActivity.RESULT_SIGN_CHANGED){
            webView.loadUrl("javascript: pageinit()");
        }
    }

    /**
     * Shows the progress dialog, compresses the image with the given size arguments, and uploads
     * the compressed copy under the request code UPLOAD_AVATAR_URL.hashCode(). The dialog is
     * dismissed after the later update succeeds or either request fails.
     */
    private void uploadAvatar(String path) {
        uploadDialog.show(getSupportFragmentManager(), "");
        compressedImagePath = UrlUtil.compressImage(this, path, 150, 150, 0);
        HttpRequestUtil.uploadFile(AppContext.getInstance().getLiteHttp(),
                ApiUrls.UPLOAD_AVATAR_URL,
                compressedImagePath,
                ApiUrls.UPLOAD_AVATAR_URL.hashCode(),
                this);
    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    protected void onResume() {
        // TCAgent page start and end are paired across onResume and onPause under the same page
        // name.
        TCAgent.onPageStart(this, "LoginActivity");
        super.onResume();
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "LoginActivity");
        super.onPause();
    }

    /**
     * The page's bridge calls arrive off the main thread, so the toast below is posted with
     * runOnUiThread; every call returns null.
     */
    @Override
    public Object handleJsCall(String method, String param) {
        if ("loginSuccess".equals(method)) {
            // In order-binding mode the screen stays open, because the postToken call that follows
            // drives binding and then closes it.
            if (type != TYPE_BIND_ORDER) {
                finish();
            }
        } else if ("loginOutUser".equals(method)) {
            isLoginOut = true;
            finish();
        } else if ("postToken".equals(method)) {
            // 绑定订单到用户
            if (type == TYPE_BIND_ORDER) {
                // Binding needs both an order from the intent and a non-empty token from the page;
                // otherwise only an error toast is shown.
                if (orderInfo != null && !TextUtils.isEmpty(param)) {
                    HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(),
                            ApiUrls.BIND_ORDER_URL, new BindOrderByUserParam(orderInfo.getId(), param),
                            ApiUrls.BIND_ORDER_URL.hashCode(), this);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(LoginActivity.this, "绑定订单信息错误");
                        }
                    });
                }
            } else {
                Intent intent = new Intent(ACTION_LOGIN_SUCCESS);
                intent.putExtra(EXTRA_TOKEN, param);
                sendBroadcast(intent);
            }
        } else if ("takePhoto".equals(method)) {
            showPhotoDialog();
        }
        return null;
    }

    private TitleBar buildTitleBar(String title) {
        return new TitleBar.Builder(this)
                .setBackgroundColor(R.color.titlebar_bg)
                .setTitle(title)
                .create();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        // Responses are matched by the hashCode of the URL each request used. A bind success opens
        // the pay screen with the order, and the screen closes on both success and error.
        if (ApiUrls.BIND_ORDER_URL.hashCode() == requestCode) {
            if (orderInfo != null) {
                Intent intent = new Intent(LoginActivity.this, TestSelectPayActivity.class);
                intent.putExtra("extra_order_info", orderInfo);
                startActivity(intent);
            } else {
                ToastUtil.show(this, "绑定订单信息失败");
            }
            finish();
        } else if (ApiUrls.UPLOAD_AVATAR_URL.hashCode() == requestCode) {
            Log.d("LoginActivity", "success: " + result);
            // The upload's response text is posted as "head" together with the user token to
            // UPDATE_AVATAR_URL, and the compressed temporary file is deleted once that post has
            // been sent.
            HttpRequestUtil.postForm(liteHttp, ApiUrls.UPDATE_AVATAR_URL,
                    new String[]{"head", "userToken"},
                    new String[]{result, UserUtil.getUserToken(this)},
                    ApiUrls.UPDATE_AVATAR_URL.hashCode(),
                    this);
            new File(compressedImagePath).delete();
        } else if (ApiUrls.UPDATE_AVATAR_URL.hashCode() == requestCode) {
            // After the avatar update, pageinit() refreshes the page so it shows the new picture.
            webView.loadUrl("javascript: pageinit()");
            ToastUtil.show(this, "上传头像成功");
            uploadDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(int requestCode, HttpException response, int errorCode) {
        if (ApiUrls.BIND_ORDER_URL.hashCode() == requestCode) {
            ToastUtil.show(this, "绑定订单信息失败");
            finish();
        } else if (ApiUrls.UPLOAD_AVATAR_URL.hashCode() == requestCode) {
            uploadDialog.dismiss();
            ToastUtil.show(this, "上传失败");
        } else if (ApiUrls.UPDATE_AVATAR_URL.hashCode() == requestCode) {
            uploadDialog.dismiss();
            ToastUtil.show(this, "上传失败");
        }
    }

    @Override
    protected void reloadPage() {
        noNetworkLayout.setVisibility(View.GONE);
        webView.loadUrl(url);
    }
}
