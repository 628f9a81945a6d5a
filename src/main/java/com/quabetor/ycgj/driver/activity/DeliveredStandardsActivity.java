/*
 * Shows a web page for the delivered-vehicle handover check and connects it to native code through
 * a JavaScript bridge. initData reads the launch message, sets the title, registers this activity
 * as the bridge handler and loads the page. Page scripts then call back through the bridge
 * methods. getDataAsyn returns the JSON data that came with the launch message. openLink opens
 * DownloadDeliveryCarPicActivity when the page asks for the photo screen. The back key moves
 * through the page's history before it leaves the activity.
 */
package com.quabetor.ycgj.driver.activity;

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

/**
 * 已送达  交车验标
 */

public class DeliveredStandardsActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {


    /**
     * The instance hashCode is added to the class name so that log lines from two live instances
     * can be told apart.
     */
    private String TAG = DeliveredStandardsActivity.class.getSimpleName() + ":  " + hashCode();
    private String intentH5url;
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;

    @Override
    protected void initData() {
        super.initData();
        // openLink forwards messages under the same extra key, so one message format travels
        // unchanged from screen to screen.
        String h5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The page address is the driver H5 base URL with the parsed path added directly after it,
        // with no separator.
        String urlEnd = Constants.getDriverH5UIUrl() + h5Url;

        // The bridge is registered under an empty namespace before loadUrl, so it is already in
        // place when the page starts calling native methods.
        webView.addJavascriptObject(new BaseDsBridgeApi(DeliveredStandardsActivity.this, this), "");
        webView.loadUrl(urlEnd);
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
    protected void getViewOnClick(int viewId) {

    }


    @Override
    public void openLink(Object obj) {
        // The page's message is parsed in the same way as the launch extra. Only the url value
        // "downloadDeliveryCarPic" does anything, and any other value is ignored.
        String h5MessageTag = obj.toString();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5MessageTag);
        String url = h5ParseBean.h5Url;
        if (url.equals("downloadDeliveryCarPic")) {//上传交车照片
            Intent intent = new Intent(DeliveredStandardsActivity.this,
                    DownloadDeliveryCarPicActivity.class);//已送达  上传交车照片
            // The whole raw message is passed on, not just the url, so the next screen reads its
            // own title, path and data from it.
            intent.putExtra("INTENT_H5_MESSAGE", h5MessageTag);
            startActivity(intent);

        }

    }

    @Override
    public void sendNativeData(Object obj) {


    }

    @Override
    public void setToken(Object obj) {

    }

    @Override
    public void getNativeCache(Object obj, CompletionHandler<Object> handler) {

    }

    @Override
    public void getDataAsyn(Object obj, CompletionHandler<Object> handler) {
        // The page gets the JSON data from the launch message, wrapped by SendH5Model. When there
        // is none, an empty string is wrapped instead, so the page's callback still completes.
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));

        }
    }


    @Override
    public void close(Object obj) {

    }

    @Override
    public void closeWithCallback(Object obj) {

    }

    @Override
    public void sendToLog(Object obj) {
        LogUtil.i(TAG, ",sendToLog: " + obj);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in the web history first. Only when there is no history does the
        // event go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
