/*
 * Shows the app's home page in a WebView and turns a tap on any non-home link into a screen. Play
 * links open a live or on-demand detail screen, column and channel-list links open a web screen
 * that reports back, and other links open a web screen without a result. The page talks back
 * through the JitvAppClass bridge registered in onWebViewReady, which reaches handleJsCall. That
 * call stores the page's current tab in four fields, which onActivityResult uses to tell the page
 * which tab to select through its returnSign function; changeHomeTab compares against the stored
 * name before sending a tab. When AppConfig.playingInfo is non-empty on start, a two-page pager
 * may be shown over the page until it is swiped away.
 */
package com.braderio.m9ikandian.component.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.util.JsonUtils;
import com.braderio.m9ikandian.common.util.IntentUtil;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.film.component.fragment.PlayingFragment;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.braderio.m9ikandian.component.base.BaseCacheFragment;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.entity.HomeTabModel;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab web page. Home-page URLs stay in this WebView and every other link opens an activity.
 * The page reports its current tab through handleJsCall, and that tab is sent back after some of
 * those activities return.
 */
public class FragmentHome extends BaseCacheFragment implements HttpErrorListener, JitvAppClass.JavascriptListener {

    /**
     * Name of the tab the page last reported through handleJsCall. It stays null until then, and
     * while it is null changeHomeTab does nothing.
     */
    private String mName;


    /**
     * Together with mName, these hold the page's last reported tab. onActivityResult sends all
     * four back unchanged when the channel-list screen (request code 2) returns.
     */
    private String tabMid;
    private String tabBid;
    private String tabDataId;



    private final String LOG_TAG = "FragmentHome";

    /**
     * Last argument of returnSign when a tab is sent after a screen returns. changeHomeTab passes
     * "0" instead.
     */
    private final String DEFAULT_FLAG_ON = "1";
    private final String DEFAULT_FLAG_OFF = "0";
    /**
     * Set in setupWebPage. createTitleBar, onWebViewReady and shouldOverrideUrl all use it, so
     * they rely on setupWebPage having run first.
     */
    private MainActivity mainActivity;

    /**
     * Null until showPlayingPager first inflates the ViewStub. It is kept because a ViewStub can
     * be inflated only once, so later calls reuse this pager and playingAdapter.
     */
    private ViewPager playingPager;

    private FragmentPagerAdapter playingAdapter;




    public ProgressWebView getWebView() {
        return webView;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. At density 1.5, 10.3 dp gives 15.45 +
     * 0.5 = 15.95, which the cast cuts to 15; at density 2, 10.25 dp gives 20.5 + 0.5 = 21.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Returning false lets the WebView load the URL itself, and that happens only for the home
     * page. Every other URL is routed here and true is returned, so the WebView stays on the page
     * it already shows.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        boolean dealed = false;

        Log.i(LOG_TAG, "Home onOverrideUrl url: " + url);

        // The token form is both what gets matched below and what every started screen receives.
        String entryUrl = UrlUtil.getTokenUrl(url);

        // A URL whose token form contains the host followed by the home path stays in this
        // WebView.
        if (entryUrl.contains(ApiUrls.hostUrl + ApiUrls.homePath)) {
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", entryUrl);
        // The detail screens and the web screen (FeedBackHelpActivity) show the page named here.
        bundle.putString("extra_navigate_url", entryUrl);
        // The play check comes first, so a URL holding both "nextPage=1" and "Columns" opens a
        // detail screen, not the column screen. For example, "?nextPage=1&selectchannel=zhibotai"
        // opens PlayLiveDetailActivity with show false, while "?nextPage=1" alone opens
        // MovieDetailActivity with neither show nor from set.
        if (entryUrl.contains("nextPage=1")) {
            Intent intent = new Intent();
            if (entryUrl.contains("selectchannel=zhibotai")) {
                bundle.putBoolean("show", false);
                bundle.putString("from", "homePlayDetailUrl");
                intent.setClass(mainActivity, PlayLiveDetailActivity.class);

            } else {

                intent.setClass(mainActivity, MovieDetailActivity.class);
            }
            intent.putExtras(bundle);
            // onActivityResult does not handle request code 14, so whatever these detail screens
            // return is dropped.
            startActivityForResult(intent, 14);
        } else {
            bundle.putBoolean("show", true);
            bundle.putString("from", "homePlayDetailUrl");
            if (entryUrl.contains("Columns")) {
                Intent intent = new Intent();
                intent.setClass(mainActivity, FeedBackHelpActivity.class);
                intent.putExtras(bundle);
                // Request code 1: onActivityResult reads the column tab returned with result code
                // 2 and sends it to the page.
                startActivityForResult(intent, 1);
                // overridePendingTransition is called right after the start call so the slide
                // animation applies to this transition.
                mainActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } else if (entryUrl.contains("allchannel1.html")) {

                Log.e(LOG_TAG, "allchannel1.html");

                Intent intent = new Intent();
                intent.setClass(mainActivity, FeedBackHelpActivity.class);
                intent.putExtras(bundle);
                // Request code 2: on any return, onActivityResult sends the last tab the page
                // reported back to it.
                startActivityForResult(intent, 2);
                mainActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } else if (entryUrl.contains("newVideoDetails.html")) {
                // Only the page's address is passed here (url, and extra_navigate_url, the name the
                // detail screen reads); the show and from values set above are not.
                Intent intent = new Intent(mainActivity, MovieDetailActivity.class);
                // This intent gets only these two extras, with no show or from.
                intent.putExtra("url", entryUrl);
                intent.putExtra("extra_navigate_url", entryUrl);
                startActivity(intent);
            } else {
                // Started without a result, so nothing is sent back to the page when this screen
                // closes.
                IntentUtil.startActivity(mainActivity, FeedBackHelpActivity.class, bundle, false);
            }
        }

        dealed = true;
        return dealed;
    }

    @Override
    protected void onWebViewReady(ProgressWebView view) {
        // This fragment is passed both to the constructor and as the JavaScript listener, which is
        // how page calls reach handleJsCall.
        JitvAppClass jitvAppClass = new JitvAppClass(mainActivity, this);
        jitvAppClass.setLiteHttp(appComponent);
        jitvAppClass.setJavascriptListener(this);
        // Registered before loadUrl so the page's scripts can reach JitvAppClass from the first
        // load.
        view.addJavascriptInterface(jitvAppClass, "JitvAppClass");
        // The token form is written back into the shared ApiUrls.homeUrl. onLoadFinishedProgress
        // later matches loaded URLs against this stored value.
        ApiUrls.homeUrl = UrlUtil.getTokenUrl(ApiUrls.homeUrl);
        view.loadUrl(ApiUrls.homeUrl);
    }


    //网页调用：保存当前tab信息，或返回提醒状态
    @Override
    public Object handleJsCall(String functionType, String data) {

        try {
            // Both tab kinds are stored the same way. The page's tab JSON is parsed into
            // HomeTabModel, and its four values replace the stored tab.
            if ("getHomeTab".equals(functionType) || "getRedianTab".equals(functionType)) {
                HomeTabModel tabModel = JsonUtils.fromJson(data, HomeTabModel.class);
                mName = tabModel.getName();
                tabMid = tabModel.getMID();
                tabBid = tabModel.getBID();
                tabDataId = tabModel.getDataid();


            }else if ("getRemindState".equals(functionType)){
             // optString gives "" for a missing key, so absent fields reach returnState as empty
             // strings. Malformed JSON ends in the catch below, and then no reply is sent.
             JSONObject jsonobject=new JSONObject(data);
              final  String  resourceId =jsonobject.optString("resourceId");
              final String type=jsonobject.optString("type");
               final String part=jsonobject.optString("part");
             final String userId= DeviceInfo.getUserId(AppContext.mContext);

                // The WebView is driven only on the UI thread, and this call may arrive on another
                // thread, so the reply is posted there.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the page's returnState with resource id, type, user id, the fixed
                        // 'Android', an empty string and part, each quoted by jsString except the
                        // two fixed values.
                        webView.loadUrl("javascript:returnState(" + jsString(resourceId) + "," + jsString(type) + "," + jsString(userId) + ",'Android'" + ",''," + jsString(part) + ")");
                        LogUtil.i(LOG_TAG, "haoran: javascript:returnState('"+resourceId+"','"+type+"','"+userId+"')");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every call returns null; a reply, when there is one, goes back through returnState
        // instead.
        return null;
    }

    /***
     * 页面当前tab与data不同时，通知页面切换tab
     *
     * @param data
     */
    public void changeHomeTab(String data) {

        // Example: with a stored mName of "A" and data naming "B", the page runs returnSign("B",
        // mid, bid, dataid, '0'); data naming "A" sends nothing. mName itself is not changed here.
        HomeTabModel tabModel = JsonUtils.fromJson(data, HomeTabModel.class);
        String name = tabModel.getName();
        // Ignored until the page has reported a tab through handleJsCall.
        if (mName == null) {
            LogUtil.e(LOG_TAG, "changeHomeTab mName is null");
            return;
        }

        if (mName.equals(name))
            return;

        String mid = tabModel.getMID();
        String bid = tabModel.getBID();
        String dataid = tabModel.getDataid();
        webView.loadUrl("javascript: returnSign(" + jsString(name) + "," + jsString(mid) + "," + jsString(bid) + "," + jsString(dataid) + ",'" + "0" + "')");
    }

    /**
     * Turns any value into a JSON string literal, which is also a JavaScript string, so quotes or
     * backslashes in the data stay inside the argument. Tom "A" becomes "Tom \"A\"", and null
     * becomes the four-letter string "null" in quotes.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }


    @Override
    public void onStart() {
        // A non-empty playingInfo means something is playing. showPlayingPager still shows the
        // pager only when needShowPlaying is set.
        if (!"".equals(AppConfig.playingInfo)) {//正在播放
            showPlayingPager();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It clears the WebView's cache, including disk files as true
        // requests, then its history and form data.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    @Override
    protected void onProgressChanged2(WebView view, int percent) {

    }

    @Override
    public void onRequestSuccess(int userId, String args) {
    }

    @Override
    public void onRequestError(int caseId, HttpException resp, int msgResId) {

    }

    @Override
    protected void onLoadFinishedProgress(WebView view, int progress) {
        // getUrl can be null before anything has loaded.
        String currentUrl = view.getUrl();
        if (currentUrl != null && currentUrl.contains(ApiUrls.homeUrl)
                && android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // loadIndexUrl runs only when the current URL contains the home URL and
            // READ_PHONE_STATE is granted.
            loadIndexUrl();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupWebPage() {
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    protected View createTitleBar() {
        return new TitleBar.Builder(mainActivity).create();
    }

    @Override
    protected ProgressWebView createWebView() {
        return (ProgressWebView) findView(R.id.web);
    }



    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void reloadPage() {
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void onPageError() {
    }

    @Override
    protected void onPageEmpty() {
    }





    private void loadIndexUrl() {

        // Example: device id "abc" gives javascript:setLocalHostUserId({"id":"abc","userId":""}),
        // which passes an object literal whose userId is always empty.
        String jsonString = "{\"id\":\"" + DeviceConfig.getDeviceId() + "\",\"userId\":\"" + "" + "\"}";
        Log.i(LOG_TAG, "indexUrl 加载 json: " + jsonString);
        webView.loadUrl("javascript:setLocalHostUserId(" + jsonString + ")");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the column screen carries its chosen tab JSON in "colums_data"; other
        // result codes are ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 2:
                    String columsJson = data.getStringExtra("colums_data");
                    HomeTabModel tabModel = JsonUtils.fromJson(columsJson, HomeTabModel.class);
                    String name = tabModel.getName();
                    String mid = tabModel.getMID();
                    String bid = tabModel.getBID();
                    String dataid = tabModel.getDataid();

                    // Sent with flag "1", unlike changeHomeTab's "0". The stored tab fields are
                    // not updated from this data.
                    webView.loadUrl("javascript: returnSign(" + jsString(name) + "," + jsString(mid) + "," + jsString(bid) + "," + jsString(dataid) + ",'" + DEFAULT_FLAG_ON + "')");
                    break;

            }
        } else if (requestCode == 2) {
            // Sends the stored tab whatever the result code. If the page never reported a tab, the
            // fields are still null and jsString sends each as "null".
            webView.loadUrl("javascript: returnSign(" + jsString(mName) + "," + jsString(tabMid) + "," + jsString(tabBid) + "," + jsString(tabDataId) + ",'" + DEFAULT_FLAG_ON + "')");
        }
    }




    protected void showPlayingPager() {

        // needShowPlaying is reset at once, so each time it is set the pager is shown at most
        // once.
        if (AppConfig.needShowPlaying) {
            AppConfig.needShowPlaying = false;
            if (playingPager == null) {
                // On the first call the stub is inflated and a two-page adapter is built; the
                // child fragment manager ties the PlayingFragment pages to this fragment.
                playingPager = (ViewPager) ((ViewStub) findView(R.id.sb_playing)).inflate();
                playingPager.setVisibility(View.VISIBLE);
                playingAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return PlayingFragment.newInstance(position);
                    }

                    @Override
                    public int getCount() {
                        return 2;
                    }
                };
                playingPager.setAdapter(playingAdapter);
                playingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Settling fully on page 0, with an offset of 0 pixels, counts as a
                        // swipe-away and hides the pager.
                        if (position == 0 && positionOffsetPixels == 0) {
                            hidePlayingPager();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Starts on page 1 so the user can swipe back to page 0 to dismiss it.
                playingPager.setCurrentItem(1);
            } else {
                // Later calls clear the pager's child views, attach the same adapter again and
                // return to page 1.
                playingPager.removeAllViews();
                playingPager.setVisibility(View.VISIBLE);
                playingPager.setAdapter(playingAdapter);
                playingPager.setCurrentItem(1);
            }
        }

    }


    protected void hidePlayingPager() {
        if (playingPager != null) {
            // Clearing playingInfo stops onStart from calling showPlayingPager again until
            // playingInfo is set anew.
            AppConfig.playingInfo = "";
            playingPager.setVisibility(View.GONE);
        }
    }




}
