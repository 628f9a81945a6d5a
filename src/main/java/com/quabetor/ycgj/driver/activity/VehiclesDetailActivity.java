/*
 * Shows a vehicle detail web page in this activity, loaded from the INTENT_H5_MESSAGE extra.
 * initData parses the extra into a title, a page path and JSON data, then loads the driver H5 base
 * URL plus that path. Unlike the list screen, this one does not reload when it is shown again and
 * starts no native screens. The page can read back the launch JSON through getDataAsyn and can end
 * the screen through closeWithCallback.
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

/**
 * 用于展示车辆详情界面
 */
public class VehiclesDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    /**
     * The hash code is appended so log lines from separate instances can be distinguished.
     */
    private String TAG = "VehiclesDetailActivity" + ":  " + this.hashCode();
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private String intentH5url;

    @Override
    protected void initData() {
        super.initData();
        String h5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The parsed path is concatenated directly onto the base URL.
        String loadUrl = Constants.getDriverH5UIUrl() + h5Url;

        // 注册JavasScript调用Java方法
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        // 加载页面
        webView.loadUrl(loadUrl);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void getViewOnClick(int resourceId) {

    }

    @Override
    public void openLink(Object msg) {
        H5ParseUtil.parsing(msg.toString());
    }

    @Override
    public void close(Object msg) {
    }

    @Override
    public void closeWithCallback(Object msg) {
        // The page can close this screen only through this call; close leaves it open.
        finish();
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, "," + "sendToLog: " + msg);
    }

    @Override
    public void setToken(Object msg) {
    }

    @Override
    public void sendNativeData(Object msg) {

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, "," + "getDataAsyn: " + h5JsonData);
        // Null data is sent as an empty string, so the page's asynchronous call still gets a
        // result.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history and falls back to the default handling
        // only when no earlier page is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
