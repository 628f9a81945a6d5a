/*
 * Shows an H5 page whose relative path, title and data come from the INTENT_H5_MESSAGE extra, with
 * the path appended to the driver H5 base URL. The generic BaseDsBridgeApi is registered, so the
 * page can fetch its data through getDataAsyn and log through sendToLog, while the other bridge
 * callbacks do nothing. The back key steps through WebView history before leaving.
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

public class LineNavigationActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String TAG = "LineNavigationActivity:  " + hashCode();
     private String intentH5url;
    private Object h5JsonData;
    private String h5Title;
    private String h5Url;

    @Override
    protected void initData() {
        super.initData();
        String intentH5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        // The same parsed bean supplies title, page path and data for the whole screen.
        H5ParseBean parsing = H5ParseUtil.parsing(intentH5Message);
        h5Title = parsing.h5Title;
        h5Url = parsing.h5Url;
        h5JsonData = parsing.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The parsed h5Url is a path appended directly to the base URL, so it must carry any
        // separator it needs.
        intentH5url = Constants.getDriverH5UIUrl() + h5Url;
        // Registered before loadUrl so bridge calls from the first load reach this activity.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(intentH5url);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                // Unlike the back key, the title button closes at once without stepping back
                // through WebView history.
                finish();
            }
        });

    }

    @Override
    public void openLink(Object o) {
        H5ParseBean parsing = H5ParseUtil.parsing(o.toString());
        if (parsing.h5Url.equals("atOnceBidding")) {
        }
    }

    @Override
    public void closeWithCallback(Object o) {

    }

    @Override
    public void getDataAsyn(Object o, CompletionHandler<Object> completionHandler) {
        //返回H5数据给H5
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // Data from the intent goes back as is; without it, an empty string is sent instead.
        if (h5JsonData != null) {
            completionHandler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            completionHandler.complete(sendH5Model.sendH5(""));
        }

    }

    @Override
    public void getNativeCache(Object o, CompletionHandler<Object> completionHandler) {

    }

    @Override
    public void close(Object o) {

    }

    @Override
    protected void getViewOnClick(int i) {

    }

    @Override
    public void sendToLog(Object o) {//打印日志
        LogUtil.i(TAG, ",sendToLog: " + o);
    }

    @Override
    public void setToken(Object o) {


    }

    @Override
    public void sendNativeData(Object o) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the WebView has history does back stay inside the page; otherwise the key gets
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event); //退出H5界面
    }



}
