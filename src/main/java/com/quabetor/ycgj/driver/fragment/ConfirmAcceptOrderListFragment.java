/*
 * Shows the confirm-accept order list as a web page inside a BaseH5Fragment and bridges it to
 * native code through DsBridge. initData hides the title bar, registers a BaseDsBridgeApi that
 * routes page calls to the interface methods here, and loads the list URL. Native code refreshes
 * the page through its listRefresh handler when the fragment resumes, is shown again, or receives
 * EventBusConfirmAcceptOrderListBean. Page calls come back through openLink, which opens screens
 * or posts events; sendNativeData, which posts the order count; and getDataAsyn, which returns
 * config data.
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
import com.quabetor.ycgj.driver.activity.AcceptOrderDetailActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.OfficialWelfareGroupActivity;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusConfirmAcceptOrderCountBean;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToBid;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToOrderDetailstBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

public class ConfirmAcceptOrderListFragment extends BaseH5Fragment implements BaseDsBridgeApiInterface {
    private final static String TAG = "ConfirmAcceptOrderListFragment";
    private String h5Url;

    /**
     * A public no-argument constructor lets the framework recreate the fragment from saved state.
     */
    public ConfirmAcceptOrderListFragment() {
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // listRefresh calls into webView directly, so the refresh is skipped while webView is
            // null.
            if (webView != null) {
                listRefresh();
            }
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
        BaseDsBridgeApi baseDsBridgeApi = new BaseDsBridgeApi(getMyActivity(), this);
        // An empty namespace exposes the bridge methods to the page without a prefix.
        webView.addJavascriptObject(baseDsBridgeApi, "");
        webView.loadUrl(DriverH5Url.getConfirmAcceptOrderListUrl());
    }

    @Override
    public void openLink(Object data) {
        // Each branch compares h5Url with one fixed key, so at most one action runs per call, and
        // unknown keys do nothing.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("welfare")) {
            Intent intent = new Intent(getMyActivity(), OfficialWelfareGroupActivity.class);
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("emptyToBid")) {
            // AcceptOrderFragment answers this event by switching to its offer-order list tab.
            EventBus.getDefault().post(new EventBusToBid());
        }

        if (h5ParseBean.h5Url.equals("acceptOrderDetail")) {
            Intent intent = new Intent(getMyActivity(), AcceptOrderDetailActivity.class);
            // The whole unparsed message is passed on, so the detail screen receives the same data
            // the page sent.
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }

        if(h5ParseBean.h5Url.equals("driverAuth")){
            Intent intent = new Intent(getMyActivity(),DriverAuthActivity.class);
            intent.putExtra("INTENT_verifyStatus", 4);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusConfirmAcceptOrderListBean eventBusConfirmAcceptOrderListBean) {
        listRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusToOrderDetailstBean eventBusToOrderDetailstBean) {
        Intent intent = new Intent(getMyActivity(), AcceptOrderDetailActivity.class);
        // Opens the same detail screen as the acceptOrderDetail link, with the message taken from
        // the event instead of from the page.
        intent.putExtra("INTENT_H5_MESSAGE", eventBusToOrderDetailstBean.object);
        startActivity(intent);
    }

    public void listRefresh() {
        // Calls the page's listRefresh handler with one empty-string argument; the reply is only
        // logged.
        webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                LogUtil.i(TAG, "listRefresh,onValue: " + retValue);
            }
        });
    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        JSONObject jsonObject=new JSONObject();
        // If appendCachedConfig reports success, the filled object is sent, otherwise an empty
        // string; the completion handler receives the result of sendH5 either way.
        Object h5AllParam=AppHomeInfoConfigUtil.appendCachedConfig(jsonObject)?jsonObject:"";
        handler.complete(sendH5Model.sendH5(h5AllParam));
    }

    @Override
    public void closeWithCallback(Object data) {

    }

    @Override
    public void sendToLog(Object data) {

    }

    @Override
    public void sendNativeData(Object data) {
        try {
            JSONObject jsonObject=new JSONObject(data.toString());
            int size=0;
            // The size comes from count when that key exists, otherwise from listNum, and defaults
            // to 0; for example {"listNum":-2} gives max(-2, 0) = 0, and {"count":3} gives 3.
            if(jsonObject.has("count")){
                size=jsonObject.optInt("count",0);
            }else {
                size=jsonObject.optInt("listNum",0);
            }
            EventBus.getDefault().post(new EventBusConfirmAcceptOrderCountBean(Math.max(size, 0)));
        } catch (JSONException e) {
            // Malformed data is only printed, and no count event is posted for it.
            e.printStackTrace();
        }
    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void close(Object data) {

    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    protected void initListener() {

    }
}
