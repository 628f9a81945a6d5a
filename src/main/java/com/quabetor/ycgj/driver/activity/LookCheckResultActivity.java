/*
 * Shows a driver web page for a check result, taking its title, page path and data from the launch
 * message. It answers the page only with its data, log lines and close requests. Its other bridge
 * methods do nothing.
 */
package com.quabetor.ycgj.driver.activity;

import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import wendu.dsbridge.CompletionHandler;

public class LookCheckResultActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String TAG = "LookCheckResultActivity:  " + hashCode();
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private String intentH5url;

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5parseBean;
        // The launch message is parsed once here; h5JsonData keeps its data for later getDataAsyn
        // calls.
        h5parseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5parseBean.h5Title;
        h5Url = h5parseBean.h5Url;
        h5JsonData = h5parseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        String url = Constants.getDriverH5UIUrl() + h5Url;

        // The plain base bridge is registered under the empty namespace, so only the base methods
        // are exposed to the page.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void closeWithCallback(Object object) {
        // Closing ignores the page's payload; unlike the pickup-car screen, no event is posted.
        finish();
    }

    @Override
    public void openLink(Object msg) {
        // The message is parsed but the result is discarded, so links from this page open no
        // screen.
        H5ParseUtil.parsing(msg.toString());

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // Returns the launch data wrapped by SendH5Model, or an empty string wrapped the same way
        // when there was none.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }


    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object msg) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and falls back to default handling when the page
        // cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
