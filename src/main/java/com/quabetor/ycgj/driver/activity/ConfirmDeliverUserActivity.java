/*
 * Shows a web page named by the INTENT_H5_MESSAGE extra, with the page path appended to the driver
 * H5 base URL. The same message provides the title and the JSON data that the page fetches through
 * getDataAsyn. The page talks to this activity through the base bridge, and closeWithCallback ends
 * the screen. The back key moves through the web history before leaving.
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

public class ConfirmDeliverUserActivity extends BaseH5Activity implements BaseDsBridgeApiInterface{
    private String TAG = "ConfirmDeliverUserActivity:  " + hashCode();
    private String h5Title;
    private String intentH5url;
    private String h5Url;
    private Object h5JsonData;


    @Override
    protected void getViewOnClick(int v) {

    }

    @Override
    protected void initData() {
        super.initData();
        String mH5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        // Title, path and data are read from the one parsed message passed in by the opening
        // screen.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(mH5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The page address is the driver H5 base URL followed directly by the path from the
        // message.
        String mWebViewShowUrl = Constants.getDriverH5UIUrl() + h5Url;
        webView.addJavascriptObject(new BaseDsBridgeApi(this,this), "");
        webView.loadUrl(mWebViewShowUrl);
    }

    @Override
    protected void initListener() {
       
        // Unlike the back key, the title-bar button closes the screen at once, without stepping
        // back through the web history.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void close(Object data) {

    }

    @Override
    public void closeWithCallback(Object data) {
        finish();
    }

    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("atOnceBidding")){

        }
    }

    /**
     * Returns the data parsed in initData, or "" when none was given, so the page's callback
     * always completes.
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        }else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object message) {
        LogUtil.i(TAG, ",sendToLog: " + message);
    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void sendNativeData(Object data) {

    }

    /**
     * Back goes to the previous web page while one exists; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
