/*
 * Base for fragments that inflate a shared shell layout holding a lazily inflated title bar and a
 * content area filled from getContentLayoutId(). onCreateView builds the view once and runs the
 * subclass hooks in a fixed order: readArguments, base views, initView, onPostInit, initData, then
 * the title bar. Subclasses get hostActivity, the LiteHttp instance from AppContext, and findView
 * for typed lookups, and setTitleBarVisibility slides the bar in or out.
 */
package com.braderio.m9ikandian.component.base;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.braderio.m9ikandian.R;
import app.common.AppContext;

/**
 * Fragment基类，主要处理一些通用的机制
 */
public abstract class BaseFragment extends Fragment {

    /**
     * TitleBar的容器，根布局是一个RelativeLayout
     */
    private RelativeLayout titleBarContainer;

    /**
     * TitleBar的ViewStub, 以便延迟加载TitleBar
     */
    protected ViewStub titleBarStub;
    /**
     * TitleBar的实际View
     */
    protected View titleBarView;
    /**
     * Fragment的根view
     */
    protected View rootView;

    /**
     * contentContainer填充TitleBar之外的内容，是一个单独的RelativeLayout容器，因此载入内容的时候可以直接addView()
     */
    protected RelativeLayout contentContainer;
    /**
     * Fragment内容布局View,根据getContentLayoutId()提供的布局ID载入
     */
    protected View contentView;

    /**
     * HostActivity，用来获取context之类的
     */
    protected FragmentActivity hostActivity;

    /**
     * 由AppContext提供的应用级组件
     */
    protected com.litesuits.http.LiteHttp appComponent;

    /**
     * 综合处理onCreateView返回view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so later calls return the same view and none of the init hooks run
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_fragment, container, false);
            appComponent = AppContext.getInstance().getLiteHttp();
            hostActivity = getActivity();
            readArguments(savedInstanceState);
            //解析view
            initBaseViews();
            initView();
            onPostInit();
            initData();
            initTitleBar();
        }
        return rootView;
    }

    protected abstract void readArguments(Bundle savedInstanceState);

    protected abstract int getContentLayoutId();

    protected void onPostInit() {

    }

    protected abstract void initView();

    protected abstract void initData();

    protected void initBaseViews() {
        titleBarStub = findView(R.id.vb_titlebar_base_fr);

        ViewStub contentStub = findView(R.id.vb_content_base_fr);
        // The layout must be set before inflate, and a ViewStub can be inflated only once.
        contentStub.setLayoutResource(getContentLayoutId());
        contentView = contentStub.inflate();

        contentContainer = findView(R.id.rl_base_base_fr);

    }

    protected void initTitleBar() {

        titleBarView = createTitleBar();
        if (titleBarView != null) {
            // When createTitleBar returns null the stub stays uninflated and titleBarContainer
            // stays null, so setTitleBarVisibility does nothing.
            titleBarContainer = (RelativeLayout) titleBarStub.inflate();
            titleBarContainer.addView(titleBarView);
        }
    }

    protected abstract View createTitleBar();

    protected <T extends View> T findView(int resId) {
        // The cast is unchecked, so a wrong type T fails with ClassCastException where the result
        // is assigned.
        return (T) rootView.findViewById(resId);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setTitleBarVisibility(int visibility) {
        // Does nothing when the requested visibility is already in effect.
        if (titleBarContainer != null && visibility != titleBarContainer.getVisibility()) {
            titleBarContainer.setVisibility(visibility);
            // Slides over 1000 ms: down into place when shown, up by the container's height otherwise.
            // Example: a 120 px bar moves from -120 to 0 when shown, from 0 to -120 otherwise.
            ValueAnimator ani = visibility == View.VISIBLE
                    ? ValueAnimator.ofFloat(0 - titleBarContainer.getHeight(), 0)
                    : ValueAnimator.ofFloat(0, 0 - titleBarContainer.getHeight());
            ani.setTarget(titleBarContainer);
            ani.setDuration(1000).start();
            ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    titleBarContainer.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }
    }

}
