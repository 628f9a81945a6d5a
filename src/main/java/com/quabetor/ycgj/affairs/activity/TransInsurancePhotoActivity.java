/*
 * Hosts an H5 page in the base class's web view. The intent's INTENT_H5_MESSAGE is parsed into a
 * title, a page path and JSON data; the path is appended to the driver H5 base URL and loaded. A
 * DSBridge API object backed by this activity answers the page's JavaScript calls. The parsed JSON
 * is what the page gets when it asks for data, and the page reloads each time the activity returns
 * to the foreground.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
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

public class TransInsurancePhotoActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String TAG = "TransInsurancePhotoActivity:  " + hashCode();

    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private boolean isFirst = true;

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart is skipped because initData already loads the URL; every later start,
        // such as coming back from another screen, reloads the page.
        if (isFirst) {
            isFirst = false;
        } else {
            if (webView != null) {
                webView.reload();
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        String intentMessage = intent.getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean parsing = H5ParseUtil.parsing(intentMessage);
        h5Title = parsing.h5Title;
        h5Url = parsing.h5Url;
        h5JsonData = parsing.h5JsonData;


        titleBar.setTitleContent(h5Title);

        String url = Constants.getDriverH5UIUrl() + h5Url;

        //native register addJavascriptObject
        BaseDsBridgeApi dsBridgeApi = new BaseDsBridgeApi(this, this);
        // Registered before loadUrl so the bridge methods exist when the page's script runs; the
        // empty namespace exposes them without a prefix.
        webView.addJavascriptObject(dsBridgeApi, "");

        webView.loadUrl(url);

    }

    @Override
    protected void initListener() {
        super.initListener();

        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

//Start调用JS脚本数据回调方法--------------------------------------------
    @Override
    public void openLink(Object handMsg) {
        H5ParseUtil.parsing(handMsg.toString());

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        // Answers with the parsed JSON, or with sendH5 of an empty string when the intent carried
        // none.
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
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void setToken(Object fuctionName) {

    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object msg) {

    }
//Ends调用JS脚本数据回调方法--------------------------------------------

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back walks the web view's history first; the key reaches the base class only when there is
    // no earlier page.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        webView.goBack();
        return true;
    }
    return super.onKeyDown(keyCode, event);
}
}
