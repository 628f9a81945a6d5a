/*
 * Shows the abnormality detail H5 page. initData parses the INTENT_H5_MESSAGE string into title,
 * relative url and payload, loads the driver H5 base plus that url, and registers the base bridge
 * with this activity as its handler. The page pulls the payload through getDataAsyn and may store
 * driverType. close, closeWithCallback, getNativeCache and setToken do nothing here, and openLink
 * parses the link without acting on it.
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
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 异常反馈详情
 */
public class AbnormalFeedbackDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface{

    private String TAG = "AbnormalFeedbackDetailActivity:  " + hashCode();
    private String h5Title, h5Url;
    private Object h5JsonData;

    @Override
    protected void initData() {
        // The extra is the raw link string that the list screen forwards when its page opens
        // "abnormalFeedbackDetail".
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));

        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        titleBar.setTitleContent(h5Title);
        // The relative url is appended to the driver H5 base, for example the base followed by
        // "abnormalFeedbackDetail".
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // 添加交互对象
        BaseDsBridgeApi js = new BaseDsBridgeApi(AbnormalFeedbackDetailActivity.this, AbnormalFeedbackDetailActivity.this);
        // The bridge is registered under the empty namespace before the page loads, so the page
        // calls its methods without a prefix.
        webView.addJavascriptObject(js, "");
        webView.loadUrl(url);
        tv_loading.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //点击左边按钮触发(后退按钮)
                finish();
            }
        });
    }


    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    public void close(Object msg) {

    }

    /**
     * With both close calls empty, the page cannot close this screen; only the title bar or the
     * back key can.
     */
    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void openLink(Object msg) {

        H5ParseUtil.parsing(msg.toString());


    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (null != h5JsonData) {
            // The payload goes through SendH5Model; with no payload the page gets the wrapped
            // empty string.
            handler.complete(model.sendH5(h5JsonData));
        } else {
            handler.complete(model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void sendNativeData(Object msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            int driverType = jsonObject.getInt("driverType");
            // A malformed message or a missing driverType key is printed and ignored, and the
            // stored value is kept.
            SPUtil.instance().setIntKey("driverType", driverType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToken(Object msg) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and closes the screen only from the first
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
