/*
 * Hosts a web page in a WebView and routes the page's requests for other screens. initData parses
 * the INTENT_H5_MESSAGE extra into a title, a relative path and a payload. It then loads the
 * driver H5 base address plus that path, with a BaseDsBridgeApi attached for the page's calls. The
 * page reads the payload through getDataAsyn and asks for a new screen through openLink; only the
 * "mapAddress" path starts an activity. The back key walks the WebView history before it leaves
 * the activity.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.graphics.Color;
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
 * 搜索到城市后得到详细地址的列表
 */
public class SearchCityActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String TAG = "SearchCityActivity:  " + this.hashCode();
    private String intentH5url;
    private String h5Title, h5Url;
    /**
     * Payload from the launch message, handed to the page on request; it may be null.
     */
    private Object h5JsonData;

    @Override
    protected void initData() {
        super.initData();
        title_viewIsShow.setVisibility(View.VISIBLE);
        title_viewIsShow.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setVisibility(View.GONE);
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        String urlH5 = Constants.getDriverH5UIUrl() + h5Url;
        // The bridge is registered under the empty namespace and added before loadUrl, so the page
        // can reach it from its first script.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(urlH5);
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
    public void setToken(Object token) {

    }

    @Override
    public void sendNativeData(Object sendNativeData) {

    }

    @Override
    public void getDataAsyn(Object jsData, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // The handler is completed on both branches; with no payload, the page receives sendH5 of
        // an empty string.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else
            handler.complete(sendH5Model.sendH5(""));
    }

    @Override
    public void sendToLog(Object log) {
        LogUtil.i(TAG, ",sendToLog: " + log);

    }

    @Override
    public void openLink(Object data) {
        // The data is parsed only to read its path; any path other than "mapAddress" is ignored.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());

        if (h5ParseBean.h5Url.equals("mapAddress")) {
            Intent intent = new Intent(this, MapAddressActivity.class);
            // The unchanged string is forwarded under the same extra key, so MapAddressActivity
            // receives a message in the same form this activity was started with.
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
    }


    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void close(Object dismiss) {

    }

    /**
     * Empty, so a close request from the page leaves this screen open.
     */
    @Override
    public void closeWithCallback(Object result) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //追加逻辑代码，监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            //改写改方法，使其执行webView的goBack()方法，执行该操作后return
            webView.goBack();
            // The key is consumed only while the WebView can go back; otherwise the base class
            // decides what the back key does.
            return true;
        } else {
            //执行原有的操作
            return super.onKeyDown(keyCode, event);
        }
    }
}
