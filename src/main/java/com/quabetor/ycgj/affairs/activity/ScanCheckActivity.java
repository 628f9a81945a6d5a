/*
 * Shows a scan-result web page inside the shared H5 activity and hands it the result JSON through
 * a JavaScript bridge. The JSON comes from the scanRes extra set by ScanActivity or, when that is
 * absent, from the data part of an INTENT_H5_MESSAGE. The page pulls the JSON with getDataAsyn and
 * asks for further pages through openLink, which routes by url key. Each later start of the
 * activity reloads the page, so returning from a routed page shows fresh content.
 */
package com.quabetor.ycgj.affairs.activity;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 *  扫码结果页面
 */
public class ScanCheckActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String TAG = "ScanCheckActivity:  " + hashCode();

    /**
     * Lets onStart skip the first start, when initData has just loaded the url, and reload only on
     * later starts.
     */
    private boolean isFirst = true;
    /**
     * Result JSON text for the page; null when neither extra yields a JSONObject.
     */
    private String json = "";

    @Override
    protected void onStart() {
        super.onStart();
        //非首次显示时刷新页面
        if(isFirst){
            isFirst = false;
        }else {
            if(webView != null){
                webView.reload();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        json = getIntent().getStringExtra("scanRes");
        if (json == null) {//从运单页面打开时，数据在H5消息的data里
            Object data = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE")).h5JsonData;
            // Data that is not a JSONObject, such as an array or plain text, leaves json null, and
            // getDataAsyn then sends an empty string.
            json = data instanceof JSONObject ? data.toString() : null;
        }

        titleBar.setTitleContent("扫码结果");
        String url = Constants.getDriverH5UIUrl() + "scanCheck";
        // The bridge object routes the page's calls to this activity's BaseDsBridgeApiInterface
        // methods, so it is registered before the url loads.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //标题栏左按钮点击监听
                finish();
            }
        });
    }

    /**
     * H5跳转方法
     */
    @Override
    public void openLink(Object obj) {
        H5ParseBean h5Bean = H5ParseUtil.parsing(obj.toString());
        // Each url key maps to one route and passes the page message on unchanged; keys other than
        // these three do nothing.
        if (h5Bean.h5Url.equals("uploadSingleCar")) {//上传单车
            ARouter.getInstance().build("/componentDriver/UploadSingleCarActivity").withString("INTENT_H5_MESSAGE", obj.toString()).navigation();

        }
        if (h5Bean.h5Url.equals("handoverBringUpCar")) {//去交接
            ARouter.getInstance().build("/componentDriver/HandoverBringUpCarActivity").withString("INTENT_H5_MESSAGE", obj.toString()).navigation();
        }
        if (h5Bean.h5Url.equals("lookBringUpCar")) {//去查看
            ARouter.getInstance().build("/componentDriver/LookBringUpCarActivity").withString("INTENT_H5_MESSAGE", obj.toString()).navigation();
        }
    }


    @Override
    public void close(Object obj) {
    }

    @Override
    public void closeWithCallback(Object obj) {

    }


    @Override
    public void getNativeCache(Object obj, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object obj) {

    }

    @Override
    public void sendNativeData(Object obj) {

    }

    /**
     * 打印H5发来的日志
     */
    @Override
    public void sendToLog(Object obj) {
        LogUtil.i(TAG, ",sendToLog: " + obj);
    }

    /**
     * 实时往H5传数据方法
     */
    @Override
    public void getDataAsyn(Object obj, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        if (json != null) {
            try {
                // The stored text is parsed again on every call so sendH5 receives a JSONObject.
                JSONObject objectJson = new JSONObject(json);
                handler.complete(sendH5Model.sendH5(objectJson));
            } catch (Exception e) {

            }
        } else {
            handler.complete( sendH5Model.sendH5(""));
        }
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回按钮，用户能在H5返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
