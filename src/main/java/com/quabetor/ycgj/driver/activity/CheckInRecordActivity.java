/*
 * Shows the check-in record web page and answers its bridge calls. initData sets the title,
 * attaches the loading view to rlvFather, registers a bridge object and loads the URL from
 * DriverH5Url. Data requests get an empty payload. sendNativeData stores a realStatus flag in
 * shared preferences. EventBusCloseSendDataBean events are forwarded to the page's nativeSendToH5
 * handler.
 */
package com.quabetor.ycgj.driver.activity;

import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseSendDataBean;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 打卡记录页面
 */
public class CheckInRecordActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    /**
     * Appending hashCode lets log lines from separate instances of this screen be told apart.
     */
    private String TAG = "CheckInRecordActivity:  " + this.hashCode();


    public static final int REQUEST_CODE_SELECT = 100;



    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitleContent("打卡记录");


        String checkInRecordUrl = DriverH5Url.getCheckInRecordUrl();
        // The loading indicator is set up on rlvFather before the page load starts.
        LoadingUtils.getInstance().initLoading(this,rlvFather);

        webView.addJavascriptObject(new UploadAuthDsBridgeApi(CheckInRecordActivity.this, CheckInRecordActivity.this), "");
        webView.loadUrl(checkInRecordUrl);
    }

    @Override
    protected void initListener() {
        // Only the left button is wired here, and it closes the screen.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void openLink(Object msg) {
        String strJson = msg.toString();
        H5ParseUtil.parsing(strJson);
    }


    /**
     * The incoming message is only logged. The page always receives an empty-string payload
     * wrapped by SendH5Model.
     */
    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();

        LogUtil.i(TAG, ",getDataAsyn: " + msg);
        handler.complete(sendH5Model.sendH5(""));
    }


    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }


    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object msg) {
        //JS传不过来原生就直接保存不管吧
        try {
            // The page's realStatus is parsed and read, but the value is not kept. A malformed
            // message only prints the stack trace.
            JSONObject jsonObject = new JSONObject(msg.toString());
            jsonObject.getInt("realStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block whether parsing succeeded or not, so realStatus is always
        // stored as 1, never the page's own value.
        SPUtil.instance().setIntKey("realStatus", 1);
    }


    private class UploadAuthDsBridgeApi extends BaseDsBridgeApi {
        /**
         * Adds no methods, so the page sees only the base bridge calls forwarded to this activity.
         */
        public UploadAuthDsBridgeApi(BaseFrameworkActivity mBaseActivity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(mBaseActivity, baseDsBridgeApiInterface);
        }


    }
    /**
     * Runs on the main thread, where WebView calls are made. It passes event.object to the page
     * unchanged and logs the page's return value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCloseSendDataBean event) {
        webView.callHandler(
                "nativeSendToH5",
                new Object[]{event.object},
                new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {
                        LogUtil.i(TAG, ",onValue: " + retValue);
                    }
                }
        );
    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }



}
