/*
 * A quote and order-grab record list rendered in a WebView. It uses the plain base DSBridge API
 * with this fragment as the interface. initData loads the record page, the page fetches driverType
 * and cached config through getDataAsyn, and openLink turns the page's route names into activity
 * starts or an event bus post. Unlike the nearby-cargo list, a refresh here directly calls the
 * page's "listRefresh" JS handler. Refreshes happen on resume, on being shown again, on
 * EventBusConfirmAcceptOrderListBean and right after getDataAsyn answers.
 */
package com.quabetor.ycgj.driver.fragment;

import android.content.Intent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Fragment;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmAcceptOrderListBean;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.AppHomeInfoConfigUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.activity.AcceptOrderDetailActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.OfferDetailsActivity;
import com.quabetor.ycgj.driver.activity.OfficialWelfareGroupActivity;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToOrderDetailstBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 报价抢单记录Fragment
 */
public class OfferAcceptOrderRecordFragment extends BaseH5Fragment implements BaseDsBridgeApiInterface {
    private static final String TAG = "OfferAcceptOrderRecordFragment";
    private String h5Url;

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A refresh is skipped while the WebView is missing, because listRefresh calls into it
        // directly.
        if (!hidden && webView != null) {
            listRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            listRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setVisibility(View.GONE);
        // The base bridge is registered without extra methods, so the page can only reach the
        // interface methods implemented below.
        webView.addJavascriptObject(new BaseDsBridgeApi(getMyActivity(), this), "");
        webView.loadUrl(DriverH5Url.getofferRecordListUrl());
    }

    @Override
    public void openLink(Object data) {
        // Each route name is checked independently; a name not listed here opens nothing.
        H5ParseBean h5Bean = H5ParseUtil.parsing(data.toString());
        if (h5Bean.h5Url.equals("welfare")) {//去官方福利群
            startActivity(new Intent(getMyActivity(), OfficialWelfareGroupActivity.class));
        }
        // MainDriverFragment and MyWaybillFragment2 switch to the 待接单 tab, whose list opens the
        // detail, also when the tab is made for this event.
        if (h5Bean.h5Url.equals("toOrderDetails")) {//去订单详情
            postToNewPages(new EventBusToOrderDetailstBean(data.toString()));
        }
        if (h5Bean.h5Url.equals("acceptOrderDetail")) {//接单详情
            Intent intent = new Intent(getMyActivity(), AcceptOrderDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("offerDetail")) {//报价详情
            Intent intent = new Intent(getMyActivity(), OfferDetailsActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("driverAuth")) {//认证
            Intent intent = new Intent(getMyActivity(), DriverAuthActivity.class);
            // Unlike the nearby-cargo list, this starts DriverAuthActivity without an
            // INTENT_VEHICLE extra.
            intent.putExtra("INTENT_verifyStatus", 4);
            startActivity(intent);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusConfirmAcceptOrderListBean eventBusConfirmAcceptOrderListBean) {
        listRefresh();
    }

    public void listRefresh() {
        // Asks the page to reload its list with a single empty-string argument; the return value
        // is only logged.
        webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                LogUtil.i(TAG, "listRefresh,onValue: " + retValue);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        // The page receives driverType plus the cached config fields, wrapped by SendH5Model.
        int driverType = SPUtil.instance().getIntKey("driverType", 0);
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("driverType", driverType);
            AppHomeInfoConfigUtil.appendCachedConfig(mJsonObject);
            SendH5Model sendH5Model = new SendH5Model();
            handler.complete(sendH5Model.sendH5(mJsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list refresh runs after the handler is completed, and also when building the JSON
        // failed and the handler was never completed.
        listRefresh();
    }

    @Override
    public void sendNativeData(Object data) {

    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void closeWithCallback(Object data) {

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendToLog(Object data) {

    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

}
