/*
 * Shows the driver's in-progress order list as an H5 page in a bridged WebView, and turns the
 * page's bridge calls into native screens and data. initData loads the page and registers a bridge
 * object. The page's openLink messages are parsed, and the resulting h5Url tag picks which
 * activity to start. getDataAsyn answers with the stored driver id plus cached config, and
 * sendNativeData records a checkStatus that can suppress one list refresh on resume. Scanning and
 * location each make an EventBus round trip keyed by this fragment's hash code. A reply is acted
 * on only when its id matches, and location results go to the handler saved by the latest
 * getLocation call.
 */
package com.quabetor.ycgj.driver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.ScanActivity;
import com.quabetor.ycgj.affairs.activity.ScanCheckActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Fragment;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.AppHomeInfoConfigUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.activity.AddedServicesActivity;
import com.quabetor.ycgj.driver.activity.BringUpCarActivity;
import com.quabetor.ycgj.driver.activity.BringUpCarNextActivity;
import com.quabetor.ycgj.driver.activity.CityListActivity;
import com.quabetor.ycgj.driver.activity.CompleteVinActivity;
import com.quabetor.ycgj.driver.activity.ConfirmDeliverUserActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.HandoverBringUpCarActivity;
import com.quabetor.ycgj.driver.activity.LookBringUpCarActivity;
import com.quabetor.ycgj.driver.activity.OfficialWelfareGroupActivity;
import com.quabetor.ycgj.driver.activity.PickingUpCarActivity;
import com.quabetor.ycgj.driver.activity.SubmitAddressActivity;
import com.quabetor.ycgj.driver.activity.UnshipmentDetailActivity;
import com.quabetor.ycgj.driver.activity.UploadSendCarActivity;
import com.quabetor.ycgj.driver.activity.UploadSingleCarActivity;
import com.quabetor.ycgj.driver.activity.VehicleListActivity;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusToBid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

public class OrderCarrieringFragment extends BaseH5Fragment implements BaseDsBridgeApiInterface {

    private static final String TAG = "OrderCarrieringFragment";
    /**
     * Captured once at construction. It is passed to GaoDeLocationUtil and compared against
     * location and location-permission events so that only replies meant for this fragment are
     * handled.
     */
    private int hashCode = hashCode();
    /**
     * Set from the page's checkStatus in sendNativeData. A value of 1 makes the next onResume skip
     * one refresh and reset the flag to 0.
     */
    private int verifyStatus = 0;
    /**
     * Holds the raw scanDeliveryCar message while the camera permission activity runs, then
     * forwards it to ScanActivity in onEventMainThread.
     */
    private String scanH5Msg;
    /**
     * Only the handler from the most recent getLocation call is kept, so onEventBusGPS answers
     * just that caller.
     */
    private CompletionHandler<Object> completionHandler;
    /**
     * Read from SPUtil in initData with "" as the default; getDataAsyn chooses its reply shape by
     * whether this is non-empty.
     */
    private String driverId;
    /**
     * Put into the location payload built in onEventBusGPS.
     */
    private String waybillId;
    private String waybillNo;

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void initListener() {

    }

    /**
     * When the fragment becomes visible again, the page's listRefresh handler is called so the
     * list reloads; the returned value is only logged. Nothing happens while webView is null.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if (webView != null) {
                webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {
                        LogUtil.i(TAG,"listRefresh,onValue: "+retValue);
                    }
                });
            }
        }
    }

    /**
     * Refreshes the list on every resume unless verifyStatus is 1. For example, after the page
     * sends {"checkStatus":1}, the next resume skips the refresh and resets the flag to 0, so the
     * resume after that refreshes again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(webView!=null) {
            if (verifyStatus != 1) {
                webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {

                        LogUtil.i(TAG,"listRefresh,onValue: "+retValue);
                    }
                });
            }else {
                verifyStatus = 0;
            }
        }
    }



    @Override
    protected void initData() {
        super.initData();
        titleBar.setVisibility(View.GONE);
        // Cache and history are cleared before the load, so the order page is fetched fresh rather
        // than restored.
        webView.clearCache(true);
        webView.clearHistory();
        // The bridge object is registered under the "" namespace before loadUrl, so its methods
        // are available to the page from the moment it loads.
        webView.addJavascriptObject(new MyWaybillDsBridgeApi(getMyActivity(), OrderCarrieringFragment.this), "");
        webView.loadUrl(DriverH5Url.getOrderUrl());
        driverId = SPUtil.instance().getStringKey("driverId", "");
    }

    /**
     * Parses the message once and compares its h5Url against each known tag in turn; a tag
     * matching none of them does nothing. Most branches forward the raw message as the
     * INTENT_H5_MESSAGE extra. The exceptions are welfare (no extra), driverAuth (a fixed
     * verifyStatus of 4), scanDeliveryCar, locationSetting and emptyToBid.
     */
    @Override
    public void openLink(Object msg) {
        final H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());
        if (h5ParseBean.h5Url.equals("welfare")) {
            startActivity(new Intent(getMyActivity(), OfficialWelfareGroupActivity.class));
        }
        if (h5ParseBean.h5Url.equals("unshipmentDetail")) {
            Intent intent = new Intent(getMyActivity(), UnshipmentDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(getMyActivity(), LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent intent = new Intent(getMyActivity(), HandoverBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("bringUpCarNext")) {
            Intent intent = new Intent(getMyActivity(), BringUpCarNextActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("completeVin")) {
            Intent intent = new Intent(getMyActivity(), CompleteVinActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("bringUpCar")) {
            Intent intent = new Intent(getMyActivity(), BringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("pickingUpCar")) {
            Intent intent = new Intent(getMyActivity(), PickingUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("vehicleList")) {
            Intent intent = new Intent(getMyActivity(), VehicleListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("cityList")) {
            Intent intent = new Intent(getMyActivity(), CityListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("submitAddress")) {
            Intent intent = new Intent(getMyActivity(), SubmitAddressActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("driverAuth")) {
            Intent intent = new Intent(getMyActivity(), DriverAuthActivity.class);
            intent.putExtra("INTENT_verifyStatus", 4);
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("uploadSendCar")) {
            Intent intent = new Intent(getMyActivity(), UploadSendCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        // Scanning first goes through PermissionCameraActivity, tagged with this fragment's hash
        // code. The message is saved so that onEventMainThread can pass it to ScanActivity once
        // the matching permission event arrives.
        if (h5ParseBean.h5Url.equals("scanDeliveryCar")) {
            scanH5Msg = msg.toString();
            Intent intent = new Intent(getActivity(), PermissionCameraActivity.class);
            intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, hashCode());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("scanCheck")) {
            Intent intent = new Intent(getMyActivity(), ScanCheckActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("uploadSingleCar")) {
            Intent intent = new Intent(getMyActivity(), UploadSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("addedServices")) {
            Intent intent = new Intent(getMyActivity(), AddedServicesActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("confirmDeliverUser")) {
            Intent intent = new Intent(getMyActivity(), ConfirmDeliverUserActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        // Opens the system app-details settings screen for this app's own package, using request
        // code 1.
        if (h5ParseBean.h5Url.equals("locationSetting")) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent,1);
        }
        // Only posts an EventBusToBid event for other subscribers; this class does not subscribe
        // to it.
        if (h5ParseBean.h5Url.equals("emptyToBid")) {
            EventBus.getDefault().post(new EventBusToBid());
        }

    }

    /**
     * Receives every EventBusPermission on the main thread. The containerId check lets only the
     * request this fragment started open the scanner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        int containerId = event.containerId;
        if(containerId==hashCode()) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", scanH5Msg);
            startActivity(intent);
        }
    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void sendToLog(Object msg) {

    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    /**
     * Both branches wrap their result with SendH5Model.sendH5 before completing. With a driver id,
     * the page gets an object holding driverId plus whatever cached config appendCachedConfig
     * adds, and that method's return value is ignored. If a JSONException occurs, the handler is
     * still completed with the fields added so far.
     */
    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> completionHandler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG,",getDataAsyn: "+msg);
        if (IsNullOrEmpty.checkIsStringNotNull(driverId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("driverId", driverId);
                AppHomeInfoConfigUtil.appendCachedConfig(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            completionHandler.complete(sendH5Model.sendH5(jsonObject));
        } else {
            // Without a driver id, the page gets "" when appendCachedConfig reports false, and the
            // filled object otherwise.
            JSONObject jsonObject = new JSONObject();
            Object configword;
            if(!AppHomeInfoConfigUtil.appendCachedConfig(jsonObject)){
                configword = "";
            }else {
                configword = jsonObject;
            }
            completionHandler.complete(sendH5Model.sendH5(configword));

        }
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> completionHandler) {

    }

    /**
     * Expects JSON with an integer checkStatus. Unparsable input or a missing key throws a
     * JSONException, which is caught, leaving verifyStatus unchanged.
     */
    @Override
    public void sendNativeData(Object msg) {
        String s = msg.toString();
        LogUtil.i(TAG,",sendNativeData: "+s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            verifyStatus = jsonObject.getInt("checkStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class so getLocation can write the enclosing fragment's completionHandler. It is
     * constructed with the fragment as its BaseDsBridgeApiInterface.
     */
    private class MyWaybillDsBridgeApi extends BaseDsBridgeApi {

        MyWaybillDsBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object object, CompletionHandler<Object> completionHandler) {
            //定位
            LogUtil.i(TAG,",getLocation: 走了吗");
            // The handler must be stored before location starts, because onEventBusGPS completes
            // whichever handler is current when the result arrives. A second call before then
            // replaces the first, and only the second caller is answered.
            OrderCarrieringFragment.this.completionHandler = completionHandler;
            GaoDeLocationUtil.getInstance().startLocation(OrderCarrieringFragment.this.hashCode);
        }
    }

    /**
     * When a location-permission event carries this fragment's id, location is started again with
     * the same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationPermission(EventBusLocationPermission event){
    int containerId = event.containerId;
    if(containerId==hashCode){
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }
}

    /**
     * Handles only GPS events whose index equals this fragment's hash code. A location type of 0
     * is answered with an empty object "{}". Any exception, such as a null location, is also
     * answered with "{}" so the page still gets a reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS event){
        int index = event.getIndex();
        if(index==hashCode){
            LogUtil.i(TAG,",onEventBusGPS: ");
            AMapLocation aMapLocation = event.getLocation();
            try {
                if (aMapLocation.getLocationType() != 0) {
                    SendLocation sendLocation = new SendLocation();
                    // Concatenating with "" turns the double into text, for example 31.23 becomes
                    // "31.23", matching how lat and lng are put below.
                    sendLocation.latitude = aMapLocation.getLatitude() + "";
                    sendLocation.longitude = aMapLocation.getLongitude() + "";
                    if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) &&
                            IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                        JSONObject jsonObject = new JSONObject();
                        // companyId is read fresh from SPUtil's driverId key rather than from the
                        // driverId field.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("waybillId", waybillId);
                        jsonObject.put("waybillNo", waybillNo);
                        jsonObject.put("areaName", aMapLocation.getDistrict());
                        jsonObject.put("cityName", aMapLocation.getCity());
                        jsonObject.put("provName", aMapLocation.getProvince());
                        jsonObject.put("lat", aMapLocation.getLatitude() + "");
                        jsonObject.put("lng", aMapLocation.getLongitude() + "");
                        jsonObject.put("address", aMapLocation.getAddress());
                        // Speed and bearing are floats converted with String.valueOf, so a
                        // stationary reading gives "0.0".
                        jsonObject.put("mph", String.valueOf(aMapLocation.getSpeed()));//时速
                        jsonObject.put("direction", String.valueOf(aMapLocation.getBearing()));//方向角
                        jsonObject.put("condition ", "");//状态
                        completionHandler.complete(jsonObject.toString());
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    completionHandler.complete(jsonObject.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
                JSONObject jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        }
    }


}
