/*
 * Displays an H5 page chosen by the intent message and answers its bridge calls with the parsed
 * JSON data. initData parses the INTENT_H5_MESSAGE extra, sets the title, and loads the driver H5
 * base URL plus the page key with this activity as bridge handler. onResume reloads the page 200
 * ms after every resume. closeWithCallback and the left title button both finish the activity.
 */
package com.quabetor.ycgj.driver.activity;

import android.os.Handler;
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

public class BalanceReportActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String                   TAG = "BalanceReportActivity: ";
    private String          intentH5url;
    private String          h5Title;
    private String          h5Url;
    private Object          h5JsonData;
    private              int         hashCode       = hashCode();
    private String          scanH5Msg;


    /**
     * Apart from the null check the reload is unconditional, so coming back from any other screen
     * refreshes the page. The reload is posted to run 200 ms after onResume returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 200);
        }
    }




    /**
     * The page key is appended to the base URL as it stands, and the bridge object is added before
     * loadUrl under an empty namespace.
     */
    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        String url = Constants.getDriverH5UIUrl() + h5Url;
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    /**
     * 监听 toolbar 左上角视图的点击事件
     */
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
    protected void getViewOnClick(int type) {
    }

    @Override
    public void closeWithCallback(Object data) {
        finish();
    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void openLink(Object data) {
        H5ParseUtil.parsing(data.toString());
    }


    @Override
    public void sendNativeData(Object data) {
    }

    /**
     * Sends h5JsonData wrapped by SendH5Model, or a wrapped empty string when the intent had none,
     * so the handler is completed in both branches.
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: "+  h5JsonData);
        if (null != h5JsonData) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    /**
     * While the web view has history the back key navigates it; otherwise the key goes to the base
     * handling.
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
