package com.quabetor.ycgj.affairs.activity;

import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageCountUpdate;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;

/**
 * 消息详情（H5）：页面地址、标题和数据来自 INTENT_H5_MESSAGE（{url,title,data}）
 */
public class MessageDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String TAG = "MessageDetailActivity:  " + hashCode();
    private Object h5JsonData;

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5ParseBean.h5Title);
        //第一步：注册 api
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        //第二步：加载 URL
        webView.loadUrl(Constants.getDriverH5UIUrl() + h5ParseBean.h5Url);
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
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    /**
     * 通知更新未读数量
     */
    @Override
    public void sendNativeData(Object msg) {
        EventBus.getDefault().post(new EventBusMessageCountUpdate());
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void openLink(Object msg) {

    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
