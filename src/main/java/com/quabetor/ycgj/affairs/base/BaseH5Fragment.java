/*
 * Fragment counterpart of the H5 activity base, using the same activity_base_h5 layout. initView
 * looks up the title bar, loading text, container and web view from the inflated view. initData
 * relies on those lookups to give the web view its loading view, background color and fixed text
 * zoom, and setWebView loads a URL into it.
 */
package com.quabetor.ycgj.affairs.base;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.affairs.views.TitleBarView;

public abstract class BaseH5Fragment extends BaseFragment {

    private static final String TAG = "BaseH5Fragment";

    public TitleBarView titleBar;

    public TextView tv_loading;
    public ProgressWebView webView;
    public RelativeLayout rlv_father;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.activity_base_h5;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        titleBar = view.findViewById(R.id.custom_title_bar);
        tv_loading =  view.findViewById(R.id.tv_loading);
        rlv_father =  view.findViewById(R.id.rlv_father);
        // initData and setWebView use this field, so initView must have run before either.
        webView =  view.findViewById(R.id.wv);
    }

    @Override
    protected void initData() {
        webView.setLoadingView(tv_loading);
        webView.setBackgroundResource(R.color.color_F2F3F4);
        webView.setBackgroundColor(getResources().getColor(R.color.color_F2F3F4));
        WebSettings webSettings =webView.getSettings();
        // Fixes text zoom at 100 percent.
        webSettings.setTextZoom(100);
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }


    public void setWebView(String url) {
        webView.loadUrl(url);

    }



}
