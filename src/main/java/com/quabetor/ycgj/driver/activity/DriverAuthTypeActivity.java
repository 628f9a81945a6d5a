/*
 * Shows the driver-authentication web page in the base class's WebView and lets that page call
 * back into this activity through a dsBridge object. initData picks the data for the page, sets a
 * fixed title and URL, registers the bridge and then loads the page. The page pulls that data
 * through getDataAsyn, stores the chosen driver type through sendNativeData, and can ask through
 * openLink to move on to DriverAuthActivity.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import wendu.dsbridge.CompletionHandler;

/**
 * 司机认证类型
 */
@Route(path = "/componentDriver/DriverAuthTypeActivity")
public class DriverAuthTypeActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    /**
     * The instance hash code in the tag separates log lines written by different instances of this
     * screen.
     */
    private String TAG = "DriverAuthTypeActivity:  " + DriverAuthTypeActivity.this.hashCode();
    private String intentH5url;

    private String h5Url;
    private String h5Title;
    private Object h5JsonData;


    @Override
    protected void initData() {
        super.initData();

        // When the extra is present, its parsed h5JsonData goes to the page unchanged; otherwise a
        // one-key JSON object is built from the driverId extra, so the page receives only that
        // key.
        String intentH5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        // 登录、启动页只带 driverId 打开本页
        h5JsonData = intentH5Message != null ? H5ParseUtil.parsing(intentH5Message).h5JsonData
                : new JSONObject(Collections.singletonMap("driverId", getIntent().getStringExtra("driverId")));

        h5Title = "司机认证";
        // Title and URL are fixed here and not taken from the message, so every caller opens the
        // same page.
        h5Url = DriverH5Url.getDriverAuthTypeUrl();

        titleBar.setTitleContent(h5Title);

        String url = h5Url;

        // dsBridge Api
        BaseDsBridgeApi dsBridgeApi = new BaseDsBridgeApi(this, this); //js注入对象非空
        // The bridge is registered before loadUrl so its methods exist when the page's scripts
        // run; the empty namespace lets the page call them by bare name.
        webView.addJavascriptObject(dsBridgeApi, "");

        webView.loadUrl(url);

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
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void openLink(Object json) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(json.toString());
        String url = h5ParseBean.h5Url;
        // Only the "driverAuth" target opens a screen; any other h5Url is ignored.
        if (url.equals("driverAuth")) {
            Intent intent = new Intent(DriverAuthTypeActivity.this, DriverAuthActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", json.toString());
            startActivity(intent);
        }

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendToH5 = new SendH5Model();//构造H5可识别的JS对象
        // The handler is completed on both paths, with an empty string sent when there is no data,
        // so the page's async call always gets an answer.
        if (h5JsonData != null) {
            Object data = sendToH5.sendH5(h5JsonData);
            handler.complete(data);
        } else {
            Object data = sendToH5.sendH5("");
            handler.complete(data);
        }

    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void sendNativeData(Object data) {
        try {

            JSONObject data1 = new JSONObject(data.toString());
            // getInt throws JSONException when driverType is missing or not numeric; the catch
            // below then prints the trace and no preference is written.
            int driverType = data1.getInt("driverType");
            SPUtil.instance().setIntKey("driverType", driverType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void getViewOnClick(int id) {
    }

    @Override
    public void setToken(Object token) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first pops the WebView history; only when there is no earlier page does the
            // default handling close the activity.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
