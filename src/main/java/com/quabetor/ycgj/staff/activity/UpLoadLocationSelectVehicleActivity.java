/*
 * Hosts a web page for choosing a vehicle before a location upload and links it to native location
 * services. initData loads the page and registers BaseDsBridgeApi with this activity as handler,
 * so calls from the page arrive in the interface methods here. getDataAsyn gives the page the
 * waybill id. sendNativeData opens the permission screen tagged with this activity's hashCode. The
 * matching permission event starts a location request with the same tag, and the matching GPS fix
 * is sent back to the page as JSON through nativeSendLocation.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.activity.PermissionMyLocationActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.pagestatus.LoadingLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * @FileName: UpLoadLocationSelectVehicleActivity
 * @Function: 上传定位之前选择车辆   H5 PAGE
 */

public class UpLoadLocationSelectVehicleActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private LoadingLayout loadingLayout;
    /**
     * Read from the launching intent and returned to the page on each getDataAsyn call.
     */
    private String waybillId;

    /**
     * Used both as the permission container id and as the location request tag, so events meant
     * for other screens can be told apart.
     */
    private int hashCode = this.hashCode();

    private String TAG = UpLoadLocationSelectVehicleActivity.class.getSimpleName() + ":  " + hashCode();

    @Override
    protected void initData() {
        // titleBar, webView and rlvFather, used below, are inherited from BaseH5Activity.
        super.initData();
        initLoadingView();
        waybillId = getIntent().getStringExtra("waybillId");
        titleBar.setTitleContent("车辆列表");
        String upLoadLocationSelectVehicleUrl = DriverH5Url.getUpLoadLocationSelectVehicleUrl();
        // The bridge object is added before loadUrl, so it exists once the page starts calling
        // native methods.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(upLoadLocationSelectVehicleUrl);

    }

    private void initLoadingView() {
        loadingLayout = new LoadingLayout(this);
        loadingLayout.initViewConvert(rlvFather);
        loadingLayout.build();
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
    protected void getViewOnClick(int id) {

    }

    //h5页面调用跳转原生页面
    @Override
    public void openLink(Object msg) {
        // Passes the string form of the page's message to H5ParseUtil to handle the navigation.
        H5ParseUtil.parsing(msg.toString());
    }

    //h5 异步获取运单数据
    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        // Builds {"waybillId": …} and completes the page's callback with the result of
        // SendH5Model.sendH5; if a JSONException occurs, the handler is never completed.
        SendH5Model sendH5Model = new SendH5Model();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("waybillId", waybillId);
            handler.complete(sendH5Model.sendH5(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void sendNativeData(Object msg) {
        // Opens the permission screen with this activity's hashCode, which comes back as
        // containerId in EventBusLocationPermission.
        Intent i = new Intent(this, PermissionMyLocationActivity.class);
        i.putExtra(PermissionMyLocationActivity.PERMISSION_CONTAINER_ID, hashCode);
        startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationPermission(EventBusLocationPermission eventBusLocationPermission) {
        // Only permission results for this container start a location request, tagged with the
        // same hashCode.
        if (eventBusLocationPermission.containerId == hashCode) {
            loadingLayout.setStatus(4);
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // The status is reset on every GPS event before the tag is checked, including fixes
        // requested by other screens.
        loadingLayout.setStatus(0);
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: " + GsonUtil.GsonString(eventBusGPS));
            AMapLocation location = eventBusGPS.getLocation();
            // A location type of 0 shows a toast asking the user to check location permission and
            // settings, and nothing is sent to the page.
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = location.getLatitude() + "";
                sendLocation.longitude = location.getLongitude() + "";
                sendLocation.province = location.getProvince();
                sendLocation.city = location.getCity();
                sendLocation.district = location.getDistrict();
                sendLocation.address = location.getAddress();
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        LogUtil.i(TAG, ",nativeSendLocation: " + GsonUtil.GsonString(location));
                        LogUtil.i(TAG, ",nativeSendLocation: " + "sendLocation:" + GsonUtil.GsonString(sendLocation));
                        // SendLocation is turned into a Gson string and parsed back into a
                        // JSONObject, so the page handler receives an object with latitude,
                        // longitude, province, city, district and address.
                        String gsonString = GsonUtil.GsonString(sendLocation);
                        JSONObject jsonObject = new JSONObject(gsonString);
                        // The page's nativeSendLocation handler receives the object, and its
                        // return value is only logged.
                        webView.callHandler("nativeSendLocation", new Object[]{jsonObject}, new OnReturnValue<String>() {
                            @Override
                            public void onValue(String o) {
                                LogUtil.i(TAG, "nativeSendLocation,onValue: " + o);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                mToast("定位失败,请检查是否开启定位权限或是否打开定位开关");
            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键：网页可后退时在网页内后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
