/*
 * Shows a web page named by the INTENT_H5_MESSAGE extra, with the page path appended to the driver
 * H5 base URL and the title taken from the same message. The page reaches this activity through
 * the base bridge. getDataAsyn hands over the message's JSON data, openLink starts one of six
 * screens by page name, and closeWithCallback closes this one. Each time the activity resumes, the
 * page is reloaded after a 200 ms delay so it reflects changes made on those screens.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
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

public class CompleteVinActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String TAG = CompleteVinActivity.class.getSimpleName() + ":  " + hashCode();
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
        // Title, path and data all come from one parsed message, so they always describe the same
        // page.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(mH5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The page address is plain concatenation: a path "x" loads the base URL followed by "x".
        String mWebViewShowUrl = Constants.getDriverH5UIUrl() + h5Url;
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(mWebViewShowUrl);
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
    protected void onResume() {
        super.onResume();

        //返回页面时延迟刷新h5页面
        if (webView != null) {
            // The handler is created on the main thread, so the reload runs there, as WebView
            // requires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                     webView.reload();
                }
            }, 200);
        }
    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void closeWithCallback(Object data) {
        finish();
    }

    /**
     * Each page name is checked on its own and unknown names start nothing. The whole message is
     * passed on unchanged, so the next screen parses the same title, path and data.
     */
    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("bringUpCar")) {
            Intent intent = new Intent(this, BringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("bringUpCarNext")) {
            Intent intent = new Intent(this, BringUpCarNextActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("vehiclesDetail")) {
            Intent mIntent = new Intent(this, VehiclesDetailActivity.class);
            mIntent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(mIntent);
        }
        if (h5ParseBean.h5Url.equals("pickingUpCar")) {
            Intent mIntent = new Intent(this, PickingUpCarActivity.class);
            mIntent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(mIntent);
        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent mIntent = new Intent(this, LookBringUpCarActivity.class);
            mIntent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(mIntent);
        }
        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent mIntent = new Intent(this, HandoverBringUpCarActivity.class);
            mIntent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(mIntent);
        }

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {

    }

    /**
     * A null data object is sent as "", so the page always gets a completed answer.
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object message) {
        LogUtil.i(TAG, ",sendToLog: " + message);
    }

    @Override
    public void sendNativeData(Object data) {

    }


    /**
     * Back first walks the page's own history and falls back to the default handling only when
     * there is nothing left to go back to.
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
