/*
 * Shows the official welfare group H5 page under a fixed title and answers its DSBridge calls.
 * initData registers the bridge and loads the URL from DriverH5Url. The page then asks getDataAsyn
 * for data, which returns the cached app-home config when AppHomeInfoConfigUtil supplies it.
 * Through sendNativeData the page can ask for a picture to be downloaded, and back presses walk
 * the WebView history before they leave the activity.
 */
package com.quabetor.ycgj.driver.activity;

import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.AppHomeInfoConfigUtil;
import com.quabetor.ycgj.affairs.utils.DownloadPicUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class OfficialWelfareGroupActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    /**
     * hashCode() separates the log lines of different instances.
     */
    private final String tag = "OfficialWelfareGroupActivity: " + hashCode();


    @Override
    public void openLink(Object object) {

    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitleContent("官方福利群");
        // The bridge is registered in the empty namespace before the page loads, so the page calls
        // the methods below by bare name.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(DriverH5Url.getOfficialWelfareGroupUrl());
    }

    @Override
    protected void initListener() {
        // The base class's listener setup runs before the left title-bar button is wired to
        // finish().
        super.initListener();
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void getDataAsyn(Object object, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        JSONObject data = new JSONObject();

        // appendCachedConfig is handed the empty object and reports whether it added config; on
        // false the page gets sendH5 of an empty string rather than of an empty object.
        boolean appendCachedConfig = AppHomeInfoConfigUtil.appendCachedConfig(data);
        Object sendData = data;
        if (!appendCachedConfig) {
            sendData = "";
        }
        String h5Data = sendH5Model.sendH5(sendData);
        LogUtil.i(tag, ",getDataAsyn: " + h5Data);
        handler.complete(h5Data);

    }

    @Override
    public void sendToLog(Object object) {
        LogUtil.i(tag, ",sendToLog: " + object);
    }

    @Override
    public void close(Object object) {

    }

    @Override
    public void closeWithCallback(Object object) {

    }

    @Override
    public void getNativeCache(Object object, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object object) {
        try {
            // The page sends a JSON string, and getString throws JSONException when picPath is
            // missing, which is caught and printed so nothing downloads; a picPath that is present
            // but empty is skipped by the null-or-empty check.
            JSONObject jsonObject = new JSONObject(object.toString());
            String picPath = jsonObject.getString("picPath");
            if (IsNullOrEmpty.checkIsStringNotNull(picPath)) {
                DownloadPicUtil.getInstance().downloadImage(this, picPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToken(Object object) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the default handling for when the
        // WebView cannot go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
