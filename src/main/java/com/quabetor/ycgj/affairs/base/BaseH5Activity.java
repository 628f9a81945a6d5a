/*
 * Base for screens that show a web page in the shared activity_base_h5 layout. initView looks up
 * the web view, loading text, title bar and container; initData then gives the web view its
 * loading view, a light gray background and a fixed text zoom, so it relies on initView having run
 * first. Subclasses call setWebView to load a URL. JavaScript is switched on in onResume and
 * onStop, and onDestroy detaches and destroys the web view before the base teardown.
 */
package com.quabetor.ycgj.affairs.base;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.affairs.views.ViewIsShow;

public abstract class BaseH5Activity extends BaseActivity {

    private static final String TAG = "BaseH5Activity";

    public TitleBarView titleBar;
    public ViewIsShow title_viewIsShow;
    public ProgressWebView webView;
    public TextView tv_loading;
    public RelativeLayout rlvFather;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_h5;
    }


    @Override
    protected void initView() {
        rlvFather = findViewById(R.id.rlv_father);
        webView = findViewById(R.id.wv);
        tv_loading = findViewById(R.id.tv_loading);
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        title_viewIsShow = (ViewIsShow) getViewById(R.id.title_viewIsShow);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        webView.setLoadingView(tv_loading);
        webView.setBackgroundResource(R.color.color_F2F3F4);
        // The background is set both as a resource and as a resolved color from the same color
        // value.
        webView.setBackgroundColor(getResources().getColor(R.color.color_F2F3F4));
        WebSettings webSettings =webView.getSettings();
        // Fixes text zoom at 100 percent.
        webSettings.setTextZoom(100);
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    public void setWebView(String url) {
        // Needs webView to be non-null, so it must not be called after onDestroy.
        webView.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView!=null){
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView!=null){
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                // Cleared so the null checks in onResume and onStop skip it afterwards.
                webView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       // Runs after the try block, so the base teardown still happens if web view cleanup throws.
       super.onDestroy();
    }
}
