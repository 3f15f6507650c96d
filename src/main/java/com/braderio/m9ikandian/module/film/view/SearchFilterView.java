/*
 * A custom RelativeLayout holding a search header that switches between three states: a history
 * and reserve row, a pair of filter labels with a filter button, or a live row. initViews inflates
 * the layout into this view and routes every clickable child to onClick, which forwards each click
 * to the SearchFilterListener set through setCallback. The host fills the labels with
 * setFilterData, picks the state with updateVisibility, and drives the scrolling search hint with
 * scrollSearchText and setSearchText.
 */
package com.braderio.m9ikandian.module.film.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.film.res.generated.R;

import com.braderio.m9ikandian.uikit.ScrollVTextView;

import org.json.JSONArray;

public class SearchFilterView extends RelativeLayout implements View.OnClickListener{


    /**
     * May be null; every click branch checks it, so clicks made before setCallback are ignored.
     */
    public SearchFilterListener callback;
    public Context context;
    public RelativeLayout filterFrame;
    public TextView filterOneText;
    public TextView filterTwoText;
    public RelativeLayout historyLayout;
    public RelativeLayout reserveLayout;
    public TextView reserveText;
    public TextView filterButton;
    public ImageView filterIcon;
    public RelativeLayout liveLayout;
    public TextView liveButton;
    public TextView liveRecentlyText;

    /**
     * 结果筛选布局回调
     */
    public interface SearchFilterListener {
        void onHistoryClick();

        void onReserveClick();

        void onFilterSelected(String btnString);  //筛选标签

        void onFilterButtonClick(); //筛选按钮

        void onLiveRecentlyClick();

        void onLiveButtonClick();

        void onLeftClick();   //点击左边按钮
    }

    public SearchFilterView(Context context) {
        // Passes null attributes so that both constructors run initViews.
        this(context, null);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        //加载布局文件
        View inflate = View.inflate(context, R.layout.view_search_filter, this);
        //初始化视图控件
        historyLayout = (RelativeLayout) inflate.findViewById(R.id.rl_history_re_home_fr);
        historyLayout.setOnClickListener(this);
        reserveLayout = (RelativeLayout) inflate.findViewById(R.id.rl_reserve_re_home_fr);
        reserveLayout.setOnClickListener(this);
        searchText = (ScrollVTextView) inflate.findViewById(R.id.tv_search_re_home_fr);
        reserveText = (TextView) inflate.findViewById(R.id.tv_reserve_re_home_fr);
        filterIcon = (ImageView) inflate.findViewById(R.id.iv_filter_re_home_fr);

        // Looked up on this view rather than on the inflated view; the layout was inflated into
        // this, so both lookups find the same child.
        filterFrame = (RelativeLayout) findViewById(R.id.rl_filter_frame);
        filterOneText = (TextView) inflate.findViewById(R.id.tv_filter_one);
        filterTwoText = (TextView) inflate.findViewById(R.id.tv_filter_two);
        filterButton = (TextView) inflate.findViewById(R.id.tv_filter_btn);
        filterOneText.setOnClickListener(this);
        filterTwoText.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        liveLayout = (RelativeLayout) inflate.findViewById(R.id.rl_filter_live);
        liveButton = (TextView) inflate.findViewById(R.id.tv_filter_live_btn);
        liveRecentlyText = (TextView) inflate.findViewById(R.id.tv_filter_live_recently);
        liveRecentlyText.setOnClickListener(this);
        liveButton.setOnClickListener(this);

        // The left area is not kept in a field; onClick matches it by its id.
        findViewById(R.id.rl_filter_left).setOnClickListener(this);

    }

    public ScrollVTextView searchText;
    /**
     * Both search-text methods do nothing when the layout gives no scrolling text view.
     */
    public void scrollSearchText() {
        if (searchText!=null)
        searchText.next();
    }

    public void setSearchText(String string) {
        if (searchText!=null)
        searchText.setText(string);
    }

    /**
     * For type "live" the data is shown as plain text on the live button; for any other type it
     * must parse as a JSON array of strings. type must be non-null whenever data is non-empty.
     */
    public void setFilterData(String data, String type) {
        if (!TextUtils.isEmpty(data)) {
            if (type.equals("live")){
                liveButton.setText(data);
            }else {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    // Only the first two entries are shown; later entries are read and trimmed but
                    // then discarded.
                    for (int i =0; i< jsonArray.length(); i++) {
                        // A non-string element throws here; the catch below logs it, and the
                        // labels keep whatever was set before the failure.
                        String value = (String) jsonArray.get(i);
                        // Keeps only the last two characters, for example "abcd" becomes "cd";
                        // values of two or fewer characters pass through unchanged.
                        if (value.length() > 2) {
                            value = value.substring(value.length() - 2, value.length());
                        }
                        if (i == 0) {
                            filterOneText.setText(value);
                        } else if (i == 1) {
                            filterTwoText.setText(value);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            // Null or empty data clears both filter labels but leaves the live button's text as it
            // was.
            filterOneText.setText("");
            filterTwoText.setText("");
        }
    }

    /**
     * Each state leaves one group visible: unfiltered shows the history and reserve layouts, a
     * "live" tag shows only the live row, and any other tag shows only the filter frame. tagName
     * is read only when unfiltered is false, and then it must be non-null.
     */
    public void updateVisibility(boolean unfiltered, String tagName){
        //未筛选状态
        if (unfiltered) {
            filterFrame.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            reserveLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);
        } else {
            if (tagName.equals("live")){
                filterFrame.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                reserveLayout.setVisibility(View.GONE);
                liveLayout.setVisibility(View.VISIBLE);
            }else {
                filterFrame.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                reserveLayout.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_filter_left) {
            if (callback != null) {
                callback.onLeftClick();
            }
        } else if (i == R.id.rl_reserve_re_home_fr) {
            if (callback != null) {
                callback.onReserveClick();
            }

        } else if (i == R.id.rl_history_re_home_fr) {
            if (callback != null) {
                callback.onHistoryClick();
            }
        } else if (i == R.id.tv_filter_one) {
            if (callback != null) {
                // Passes the label as displayed, that is, already cut to its last two characters
                // by setFilterData.
                callback.onFilterSelected(filterOneText.getText().toString());
            }
        } else if (i == R.id.tv_filter_two) {
            if (callback != null) {
                callback.onFilterSelected(filterTwoText.getText().toString());
            }
        }  else if (i == R.id.tv_filter_btn) {
            if (callback != null) {
                callback.onFilterButtonClick();
            }
        }else if (i == R.id.tv_filter_live_recently) {
            if (callback != null) {
                callback.onLiveRecentlyClick();
            }
        }else if (i == R.id.tv_filter_live_btn) {
            if (callback != null) {
                callback.onLiveButtonClick();
            }
        }
    }

    public void setCallback(SearchFilterListener listener) {
        callback = listener;
    }

}
