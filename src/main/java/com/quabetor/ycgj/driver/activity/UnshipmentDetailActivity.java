/*
 * Hosts a web page for one shipment and acts as the native side of the page's JavaScript bridge.
 * initData parses the launch message into a title, a page path and JSON data, then registers the
 * bridge object and loads the page. Page calls arrive through the bridge: openLink starts a native
 * screen chosen by the parsed path, getDataAsyn returns the launch data, sendNativeData records a
 * status, and getLocation stores a completion handler and starts a location request. Answers to
 * those requests arrive later as EventBus events and are matched by this instance's hash code.
 * verifyStatus, scanH5Msg and completionHandler carry state from one call to a later one.
 */
package com.quabetor.ycgj.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.ScanActivity;
import com.quabetor.ycgj.affairs.activity.ScanCheckActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class UnshipmentDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    /**
     * Read from shared preferences with a default of 0; only the value 3 shows the right-hand
     * title bar text.
     */
    private int driverType;

    private String h5Title;
    private String h5Url;

    /**
     * JSON data parsed from the launch message; it is sent back to the page by getDataAsyn and
     * passed as a string to the feedback list screen.
     */
    private Object h5JsonData;
    /**
     * The raw message from the last scanDeliveryCar link, kept until the camera permission event
     * arrives and then passed to the scan screen.
     */
    private String scanH5Msg;

    /**
     * Set once from this object's identity hash when the instance is created. It tags location
     * requests and the permission screen, so events whose id differs are ignored here.
     */
    private int hashCode = hashCode();

    private String TAG = "UnshipmentDetailActivity:  " + hashCode;

    /**
     * Holds the checkStatus value last sent by the page. The value 1 suppresses exactly one reload
     * in onResume, after which it goes back to 0.
     */
    private int verifyStatus = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        // A status of 1 reported by the page skips the next reload once
        if (verifyStatus == 1) {
            verifyStatus = 0;
        } else {
            // The reload runs 200 ms later on the handler of the thread calling onResume, so a
            // page reopened after any native screen is refreshed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 200);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        String intentH5url = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        driverType = SPUtil.instance().getIntKey("driverType", 0);
        // The same parser is used for messages from openLink, so the launch message and link
        // messages share one format.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(intentH5url);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        titleBar.setTitleContent(h5Title);

        if (driverType == 3) {
            titleBar.setRightText("异常反馈");
            titleBar.setRightTextVisible(true);
        } else {
            titleBar.setRightTextVisible(false);
        }

        // The parsed path is appended to the driver base URL; for example, a path of "detail"
        // loads the base URL followed by "detail".
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // The bridge is registered under the empty namespace before the page loads, so scripts can
        // call its methods by plain name as soon as the page runs.
        webView.addJavascriptObject(new MyWaybillDsBridgeApi(UnshipmentDetailActivity.this, this), "");
        webView.loadUrl(url);

    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        }, new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                Intent intent = new Intent(UnshipmentDetailActivity.this, AbnormalFeedbackListActivity.class);
                // Passes the launch JSON data as a string to the feedback list screen.
                intent.putExtra("data", h5JsonData.toString());
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // Events are delivered to every subscriber, so only an index equal to this instance's hash
        // code answers the pending getLocation call.
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation location = eventBusGPS.getLocation();
            // A location type of 0 is answered with an empty JSON object instead of coordinates.
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = location.getLatitude() + "";
                sendLocation.longitude = location.getLongitude() + "";

                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The stored driverId is sent in the companyId field.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", location.getDistrict());
                        jsonObject.put("cityName", location.getCity());
                        jsonObject.put("provName", location.getProvince());
                        jsonObject.put("lat", "" + location.getLatitude());
                        jsonObject.put("lng", "" + location.getLongitude());
                        jsonObject.put("address", location.getAddress());
                        jsonObject.put("mph", String.valueOf(location.getSpeed()));
                        jsonObject.put("direction", String.valueOf(location.getBearing()));
                        jsonObject.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());
                        // Completes the handler saved by the most recent getLocation call, so
                        // getLocation must come first.
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        // If building the JSON fails, the page still gets an empty object and its
                        // call does not stay unanswered.
                        e.printStackTrace();
                        JSONObject jsonObject = new JSONObject();
                        completionHandler.complete(jsonObject.toString());
                    }
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        }
    }


    @Override
    protected void getViewOnClick(int i) {

    }


    @Override
    public void closeWithCallback(Object o) {
        finish();
    }


    @Override
    public void openLink(Object o) {
        // Each check below is its own if, so every path that matches starts its screen; a path
        // that matches none does nothing. For example, a path of "completeVin" opens
        // CompleteVinActivity with the whole raw message as its extra.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(o.toString());
        if (h5ParseBean.h5Url.equals("confirmDeliverUser")) {
            Intent intent = new Intent(this, ConfirmDeliverUserActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("completeVin")) {
            Intent intent = new Intent(this, CompleteVinActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("bringUpCar")) {
            Intent intent = new Intent(this, BringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("uploadSendCar")) {
            Intent intent = new Intent(this, UploadSendCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("vehicleList")) {
            Intent intent = new Intent(this, VehicleListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(this, LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent intent = new Intent(this, HandoverBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("cityList")) {
            Intent intent = new Intent(this, CityListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("scanCheck")) {
            Intent intent = new Intent(this, ScanCheckActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("deliveredStandards")) {
            Intent intent = new Intent(this, DeliveredStandardsActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("driverAuth")) {
            Intent intent = new Intent(this, DriverAuthActivity.class);
            // This path passes a fixed verify status of 4 instead of the page message.
            intent.putExtra("INTENT_verifyStatus", 4);
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("uploadSingleCar")) {
            Intent intent = new Intent(this, UploadSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("locationSetting")) {
            // Opens this app's system details screen using request code 1, which lets the user
            // change settings such as the location permission.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1);
        }
        if (h5ParseBean.h5Url.equals("vehiclesDetail")) {
            Intent intent = new Intent(this, VehiclesDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("pickingUpCar")) {
            Intent intent = new Intent(this, PickingUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);

        }
        if (h5ParseBean.h5Url.equals("addedServices")) {
            Intent intent = new Intent(this, AddedServicesActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookSingleCar")) {
            Intent intent = new Intent(this, LookSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("submitAddress")) {
            Intent intent = new Intent(this, SubmitAddressActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        // Scanning takes two steps: the message is saved, the permission screen opens with this
        // instance's hash code, and onEventMainThread opens the scanner when a matching permission
        // event comes back.
        if (h5ParseBean.h5Url.equals("scanDeliveryCar")) {
            scanH5Msg = o.toString();
            Intent intent = new Intent(this, PermissionCameraActivity.class);
            intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, hashCode);
            startActivity(intent);
        }
    }

    @Override
    public void getDataAsyn(Object o, CompletionHandler<Object> completionHandler) {
        SendH5Model sendH5Model = new SendH5Model();
        // With no launch data, the empty string is passed to sendH5, so the page still gets a
        // reply.
        if (null == h5JsonData) {
            completionHandler.complete(sendH5Model.sendH5(""));
        } else {
            String data = sendH5Model.sendH5(h5JsonData);
            LogUtil.i(TAG, ",getDataAsyn: " + data);
            completionHandler.complete(data);
        }

    }


    @Override
    public void sendToLog(Object o) {
        LogUtil.i(TAG, ",sendToLog: " + o);
    }


    @Override
    public void sendNativeData(Object o) {
        String data = o.toString();
        LogUtil.i(TAG, ",sendNativeData: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The page must send JSON with an integer checkStatus field. If it is missing or the
            // text does not parse, the exception is logged and verifyStatus keeps its old value.
            verifyStatus = jsonObject.getInt("checkStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close(Object o) {

    }

    @Override
    public void setToken(Object o) {

    }

    @Override
    public void getNativeCache(Object o, CompletionHandler<Object> completionHandler) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission permissionBus) {
        // Only the permission result requested by this instance's scanDeliveryCar link opens the
        // scanner, using the message saved then.
        if (permissionBus.containerId == hashCode) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", scanH5Msg);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击的键是返回键,所以布尔值设为true
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //把历史页面退回一个页面，这样的话返回键就可以返回到原来的页面了
            webView.goBack();
            //把布尔值设为true
            return true;
        }
        //否则直接退出
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only one handler is kept. A second getLocation call before the GPS event replaces the first
     * handler, so the first call is never completed.
     */
    private CompletionHandler<Object> completionHandler;

    /**
     * Adds getLocation to the base bridge and passes this activity as both the activity and the
     * handler interface.
     */
    private class MyWaybillDsBridgeApi extends BaseDsBridgeApi {

        MyWaybillDsBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object o, CompletionHandler<Object> completionHandler) {
            LogUtil.i(UnshipmentDetailActivity.this.TAG, ",getLocation: 走了吗");
            // Saves the handler on the outer activity because the answer comes later through
            // onEventBusGPS, not from this call.
            UnshipmentDetailActivity.this.completionHandler = completionHandler;
            // Uses the activity's hash code as the request id, so the GPS event that follows can
            // be matched to this instance.
            GaoDeLocationUtil.getInstance().startLocation(UnshipmentDetailActivity.this.hashCode);
        }
    }
}
