/*
 * Shows a bidding H5 page in the web view and answers its bridge calls. initData parses the intent
 * message, sets the title and loads the page with this activity registered as bridge handler.
 * getDataAsyn returns the parsed JSON data with the stored driverType added to its body. When the
 * page closes itself through closeWithCallback, the activity finishes and posts an
 * EventBusOfferAcceptOrderListBean for other subscribers.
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
import com.quabetor.ycgj.driver.eventbusbeans.EventBusOfferAcceptOrderListBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class AtOnceBiddingActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String                   TAG = "AtOnceBiddingActivity:  "+ hashCode();
    private String          intentH5url;
    private String          h5Title;
    private String          h5Url;
    private Object          h5JsonData;

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        titleBar.setTitleContent(h5Title);
        // 加载 H5url
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // The bridge object is registered under an empty namespace before the page loads.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    /**
     *  监听 toolbar 左上角视图的点击事件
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

    /**
     * finish only requests the close, so the event is still posted right after it, from this same
     * call.
     */
    @Override
    public void closeWithCallback(Object data) {
        finish();
        EventBusOfferAcceptOrderListBean bean = new EventBusOfferAcceptOrderListBean();
        EventBus.getDefault().post(bean);
    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("atOnceBidding")) {
        }
    }

    @Override
    public void sendNativeData(Object data) {
    }

    /**
     * The JSON from SendH5Model is parsed again so that driverType can be put under its body
     * object. driverType is read from shared preferences with 0 as default. This needs sendH5 to
     * produce a JSON object holding a body object. With no JSON data, the page gets the wrapped
     * empty string without driverType.
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        if (null != h5JsonData) {
            String s = sendH5Model.sendH5(h5JsonData);
            try {
                JSONObject jsonObject = new JSONObject(s);
                LogUtil.i(TAG, ",getDataAsyn: " + SPUtil.instance().getIntKey("driverType", 0));
                jsonObject.getJSONObject("body").put("driverType", SPUtil.instance().getIntKey("driverType", 0));
                handler.complete(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
        LogUtil.i(TAG, ",sendToLog: " + data );
    }

    /**
     * The back key goes back in web history first and falls through to the base handling once
     * there is none.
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
