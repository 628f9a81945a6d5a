package com.quabetor.ycgj.affairs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import wendu.dsbridge.DWebView;

/**
 * 带加载提示的 WebView（DSBridge 的 DWebView）：页面加载中显示 setLoadingView 传入的提示，加载完成后隐藏。
 */
public class ProgressWebView extends DWebView {

    private TextView loadingView;

    public ProgressWebView(Context context) {
        super(context);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadingView == null) {
                    return;
                }
                if (newProgress >= 100) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setText("加载中 " + newProgress + "%");
                }
            }
        });
    }

    /**
     * 设置加载提示控件
     */
    public void setLoadingView(TextView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void loadUrl(String url) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        super.loadUrl(url);
    }
}
