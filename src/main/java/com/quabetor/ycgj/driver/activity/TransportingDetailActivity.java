/*
 * Runs the H5 transport-detail page and serves its location requests. When the page calls
 * getLocation, its async handler is stored, the mode is set to 1 and an AMap fix keyed by this
 * activity's hashCode is started. An EventBusLocationTwoPermission event instead stores a
 * destination, sets mode 2 and starts a fix. onEventBusGPS acts only on events carrying the same
 * key: in mode 1 it answers the stored handler with location JSON, and in any other mode it opens
 * a map-app chooser routing from the fix to the stored destination. openLink opens native screens
 * for three page names, and onResume reloads the page unless mode 2 is active.
 */
package com.quabetor.ycgj.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationTwoPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * @DESCRIPTION: 运输详情页
 */

public class TransportingDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    //h5参数
    private String h5Title;
    private String h5Url;
    private String intentH5url;
    private Object h5JsonData;
    private String TAG = "TransportingDetailActivity:  " + hashCode();
    /**
     * Cached once and used both to start location requests and to match the EventBusGPS events
     * they produce.
     */
    private int hashCode = hashCode();
    /**
     * Set by the page's getLocation call and completed from onEventBusGPS when a mode-1 fix
     * arrives.
     */
    private CompletionHandler<Object> completionHandler;
    /**
     * Holds -1 until either location path runs. After that it keeps the last mode until the other
     * path changes it.
     */
    private int locationType = -1;//定位类型（1：定位回传h5  2：导航定位）

    /**
     * The destination for navigation, taken from EventBusLocationTwoPermission.
     */
    private String lat;
    private String lng;
    private String address;

    @Override
    protected void getViewOnClick(int view) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once navigation has started (mode 2), later resumes do not reload the page until a
        // getLocation call switches back to mode 1.
        if (webView != null && locationType != 2){
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            };
            // The Handler is created in onResume on the main thread, so the reload runs there
            // about 200 ms later.
            handler.postDelayed(runnable , 200);
        }

    }

    @Override
    protected void initData() {
        super.initData();

        String intentH5url = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(intentH5url);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        //标题
        titleBar.setTitleContent(h5Title);
        String url = Constants.getDriverH5UIUrl() + h5Url;

        webView.addJavascriptObject(new TransportingDetailDsBridgeApi(this, this), "");
        webView.loadUrl(url);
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
    public void close(Object data) {

    }

    @Override
    public void closeWithCallback(Object data) {
        // Unlike close, which does nothing, this one finishes the activity.
        finish();
    }

    @Override
    public void openLink(Object data) {
        String openLinkH5Url = data.toString();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(openLinkH5Url);
        // Each target gets the whole original link string as "INTENT_H5_MESSAGE" so it can parse
        // it again. Names other than these three are ignored.
        if (h5ParseBean.h5Url.equals("lineNavigation")) {
            Intent intent = new Intent(this, LineNavigationActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", openLinkH5Url);
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("cityList")) {
            Intent intent = new Intent(this, CityListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", openLinkH5Url);
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("bringUpCar")) {
            Intent intent = new Intent(this, BringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", openLinkH5Url);
            startActivity(intent);
        }

    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> objectCompletionHandler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // Only null is replaced with "". An empty payload object is sent as it is.
        if (h5JsonData != null) {
            objectCompletionHandler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            objectCompletionHandler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> objectCompletionHandler) {

    }

    @Override
    public void sendNativeData(Object data) {

    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's history and is consumed there. It leaves the
            // activity only when there is no earlier page.
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 二程激活
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationTwoPermission(EventBusLocationTwoPermission eventBusPermission) {
        lat = eventBusPermission.getLat();
        lng = eventBusPermission.getLng();
        address = eventBusPermission.getAddress();
        // Setting mode 2 before starting the fix makes onEventBusGPS take the navigation branch
        // for it.
        locationType = 2;
        LogUtil.i(TAG, ",onEventBusLocationTwoPermission: "+locationType);
        //开启定位
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    /**
     * 获取定位点返回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // Location events are broadcast, so only fixes requested with this instance's hashCode are
        // handled.
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation aMapLocation = eventBusGPS.getLocation();
            LogUtil.i(TAG, ",onEventBusGPS: " + locationType );
            if (locationType == 1){
                // A location type of 0 sends "{}" to the page instead of coordinates.
                if (aMapLocation.getLocationType() != 0) {
                    SendLocation sendLocation = new SendLocation();
                    sendLocation.latitude = aMapLocation.getLatitude() + "";
                    sendLocation.longitude = aMapLocation.getLongitude() + "";
                    if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // "companyId" is filled from the stored "driverId" preference, or ""
                            // if none is stored.
                            jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId",""));
                            jsonObject.put("areaName", aMapLocation.getDistrict());
                            jsonObject.put("cityName", aMapLocation.getCity());
                            jsonObject.put("provName", aMapLocation.getProvince());
                            jsonObject.put("lat", aMapLocation.getLatitude()+"");
                            jsonObject.put("lng", aMapLocation.getLongitude()+"");
                            jsonObject.put("address", aMapLocation.getAddress());
                            // Speed and bearing are sent as strings, like lat and lng.
                            jsonObject.put("mph", String.valueOf(aMapLocation.getSpeed()));
                            jsonObject.put("direction", String.valueOf(aMapLocation.getBearing()));
                            jsonObject.put("condition ", "");
                            LogUtil.i(TAG, ",onEventBusGPS: "+jsonObject.toString() );
                            // This answers the page's pending getLocation call with the JSON as a
                            // string.
                            completionHandler.complete(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            JSONObject jsonObject = new JSONObject();
                            completionHandler.complete(jsonObject.toString());
                        }
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    completionHandler.complete(jsonObject.toString());
                }
            }else{
                // Every mode other than 1 takes this branch, and it needs a successful fix.
                if (aMapLocation.getLocationType() != 0) {
                    SendLocation sendLocation = new SendLocation();
                    sendLocation.latitude = aMapLocation.getLatitude() + "";
                    sendLocation.longitude = aMapLocation.getLongitude() + "";

                    //调用地图导航
                    String dacheTitle = aMapLocation.getAddress();
                    String dacheLet = aMapLocation.getLatitude() + "";
                    String dacheLng = aMapLocation.getLongitude() + "";
                    LogUtil.i(TAG, ",onEventBusGPS1: " + dacheLet);
                    LogUtil.i(TAG, ",onEventBusGPS1: " + dacheLng);
                    // The current fix (lat, lng, address) is the start point and the stored
                    // destination is the end point.
                    JumpOutActivityUtil.getMapList(dacheLet, dacheLng, dacheTitle, lat, lng, address, this);
                } else {
                    ToastUtils.show("获取当前位置信息失败，请重试");
                }
            }
        }
    }

    //JS common bridge api
    private class TransportingDetailDsBridgeApi extends BaseDsBridgeApi {

        TransportingDetailDsBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            //定位并存储handler
            completionHandler = handler;
            locationType = 1;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }


}
