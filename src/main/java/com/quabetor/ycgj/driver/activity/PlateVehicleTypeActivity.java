/*
 * Hosts an H5 page for plate and vehicle type, built from the intent's INTENT_H5_MESSAGE, and
 * answers the page's bridge calls. The page gets its start-up JSON through getDataAsyn and opens
 * the single-car upload screen through openLink. It closes through closeWithCallback, which posts
 * the page's JSON on EventBus as an EventBusCloseSendDataBean before finishing. Coming back to
 * this screen reloads the page.
 */
package com.quabetor.ycgj.driver.activity;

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
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseSendDataBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class PlateVehicleTypeActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;

    private String TAG = "PlateVehicleTypeActivity:  " + this.hashCode();
    /**
     * Skips the reload on the first onStart, when initData has just loaded the page. Every later
     * onStart, such as returning from the upload screen, reloads it.
     */
    private boolean isFirst = true;

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirst) {
            isFirst = false;
        } else {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        titleBar.setTitleContent(h5Title);

        String url = Constants.getDriverH5UIUrl() + h5Url;

        // Uses the base bridge object as it is, under the empty namespace.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        super.initListener();

        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The left title button closes without posting any data, unlike closeWithCallback.
                finish();
            }
        });
    }

    @Override
    public void setToken(Object data) {

    }

    /**
     * close does nothing here; the page closes through closeWithCallback.
     */
    @Override
    public void close(Object data) {

    }

    @Override
    public void closeWithCallback(Object data) {
        LogUtil.i(TAG, ",closeWithCallback: " + data.toString());

        JSONObject jsonObject = null;
        try {
            // If the data is not JSON, nothing is posted, but the activity still finishes.
            jsonObject = new JSONObject(data.toString());
            EventBus.getDefault().post(new EventBusCloseSendDataBean(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());

        // Only the uploadSingleCar path is handled, and any other path is ignored. The whole
        // original data string is forwarded as the new screen's INTENT_H5_MESSAGE.
        if (h5ParseBean.h5Url.equals("uploadSingleCar")) {
            ARouter.getInstance().build("/componentDriver/UploadSingleCarActivity")
                    .withString("INTENT_H5_MESSAGE", data.toString())
                    .navigation();
        }
    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();

        // Sends the start-up data unchanged, or an empty string when there is none.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    @Override
    public void sendNativeData(Object data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the page's history and leaves the activity only when there
        // is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
