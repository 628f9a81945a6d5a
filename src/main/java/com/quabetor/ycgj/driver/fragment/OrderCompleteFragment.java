/*
 * Hosts a web page for completed orders inside a bridged WebView and answers the page's JavaScript
 * calls with native data and native screens. initData loads the page and registers an inner bridge
 * object. The bridge object and this fragment's interface methods serve the page's calls:
 * getDataAsyn returns the driver id and cached config, and openLink turns a parsed h5Url into an
 * activity launch or an EventBus post. Location requests start a GaoDe lookup tagged with this
 * fragment's hash code, and onEventBusGPS replies through the handler saved by getLocation. Camera
 * scanning takes two steps: openLink keeps the message, and a matching permission event later
 * opens the scanner with it.
 */
package com.quabetor.ycgj.driver.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.AppHomeInfoConfigUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.activity.ArrivedDetailActivity;
import com.quabetor.ycgj.driver.activity.BringUpCarActivity;
import com.quabetor.ycgj.driver.activity.CityListActivity;
import com.quabetor.ycgj.driver.activity.CompleteVinActivity;
import com.quabetor.ycgj.driver.activity.ConfirmDeliverUserActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.HandoverBringUpCarActivity;
import com.quabetor.ycgj.driver.activity.LookBringUpCarActivity;
import com.quabetor.ycgj.driver.activity.LookSingleCarActivity;
import com.quabetor.ycgj.driver.activity.OfficialWelfareGroupActivity;
import com.quabetor.ycgj.driver.activity.SettlementActivity;
import com.quabetor.ycgj.driver.activity.TransportingDetailActivity;
import com.quabetor.ycgj.driver.activity.UnshipmentDetailActivity;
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

public class OrderCompleteFragment extends BaseH5Fragment implements BaseDsBridgeApiInterface {
    private static final String TAG = "OrderCompleteFragment";
    private int verifyStatus;
    /**
     * Read from SPUtil in initData; empty until then, which sends getDataAsyn down its config-only
     * branch.
     */
    private String driverId;
    /**
     * Raw openLink message kept between the scanDeliveryCar request and the later permission event
     * that consumes it.
     */
    private String scanH5Msg;
    /**
     * Tag put on every location request and compared with EventBusGPS.getIndex(), so location
     * results started by other containers are ignored here.
     */
    private int hashCode = this.hashCode();
    /**
     * Set only by sendNativeData and copied into the location reply; org.json drops a key whose
     * value is null, so the reply lacks these keys until they are set.
     */
    private String waybillId;
    private String waybillNo;
    /**
     * Saved by the bridge's getLocation; each matching GPS event answers through whichever handler
     * was saved last.
     */
    private CompletionHandler<Object> completionHandler;


    /**
     * Replies with the driver id plus cached config when a driver id is known. With no driver id,
     * it replies with the config alone, or with an empty string when appendCachedConfig reports
     * nothing was appended. For example, driverId "" with no cached config gives sendH5("").
     */
    @Override
    public void getDataAsyn(Object o, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + o);
        if (IsNullOrEmpty.checkIsStringNotNull(driverId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("driverId", driverId);
                // The boolean result is ignored here because the object already carries driverId
                // and is worth sending either way.
                AppHomeInfoConfigUtil.appendCachedConfig(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(sendH5Model.sendH5(jsonObject));
        } else {
            JSONObject jsonObject = new JSONObject();
            Object data = jsonObject;
            if (!AppHomeInfoConfigUtil.appendCachedConfig(jsonObject)) {
                data = "";
            }
            handler.complete(sendH5Model.sendH5(data));
        }
    }

    @Override
    public void getNativeCache(Object o, CompletionHandler<Object> completionHandler) {

    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    public void close(Object o) {

    }

    @Override
    public void closeWithCallback(Object o) {

    }

    @Override
    public void sendNativeData(Object o) {
        // Expects a JSON object carrying waybillId and waybillNo. getString throws when either key
        // is missing, and the catch then skips starting location. If waybillId is present but
        // waybillNo is missing, waybillId has already been overwritten.
        String jsonStr = o.toString();
        LogUtil.i(TAG, ",sendNativeData: " + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            waybillId = jsonObject.getString("waybillId");
            waybillNo = jsonObject.getString("waybillNo");
            // Starts a lookup tagged with this fragment's key. The result reaches onEventBusGPS
            // and is answered through the handler last saved by getLocation.
            GaoDeLocationUtil.getInstance().startLocation(hashCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToken(Object o) {

    }

    @Override
    public void sendToLog(Object o) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // The location utility is shared, so only events carrying this fragment's key are handled.
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation location = eventBusGPS.getLocation();
            try {
                // A location type of 0 gets an empty JSON object "{}" instead of coordinates.
                if (location.getLocationType() != 0) {
                    SendLocation sendLocation = new SendLocation();
                    sendLocation.latitude = "" + location.getLatitude();
                    sendLocation.longitude = "" + location.getLongitude();
                    if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                        JSONObject jsonObject = new JSONObject();
                        // The value sent as companyId is the stored driverId, read fresh from
                        // SPUtil rather than from the field.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("waybillId", waybillId);
                        jsonObject.put("waybillNo", waybillNo);
                        jsonObject.put("areaName", location.getDistrict());
                        jsonObject.put("cityName", location.getCity());
                        jsonObject.put("provName", location.getProvince());
                        jsonObject.put("lat", "" + location.getLatitude());
                        jsonObject.put("lng", "" + location.getLongitude());
                        jsonObject.put("address", location.getAddress());
                        jsonObject.put("mph", String.valueOf(location.getSpeed()));
                        jsonObject.put("direction", String.valueOf(location.getBearing()));
                        jsonObject.put("condition ", "");
                        completionHandler.complete(jsonObject.toString());
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    completionHandler.complete(jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        }
    }

    /**
     * The bridge object the page calls into. It inherits the base API and adds getLocation, which
     * links the page's request to the GPS event flow.
     */
    private class MyWaybillDsBridgeApi extends BaseDsBridgeApi {
        MyWaybillDsBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object o, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: " + "走了吗");
            // The handler must be stored before starting location, because the reply is sent later
            // from onEventBusGPS, not from this call.
            OrderCompleteFragment.this.completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(OrderCompleteFragment.this.hashCode);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setVisibility(View.GONE);
        // Clearing cache and history makes each init fetch the page fresh and keeps stale pages
        // out of the back stack.
        webView.clearCache(true);
        webView.clearHistory();
        // The empty namespace lets the page call bridge methods by their bare names.
        webView.addJavascriptObject(new MyWaybillDsBridgeApi(getMyActivity(), this), "");
        webView.loadUrl(DriverH5Url.getOrderCompleteUrl());
        // The driver id is read after loadUrl is called, and getDataAsyn reads this field when the
        // page asks for data.
        driverId = SPUtil.instance().getStringKey("driverId", "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the page is asked to reload its list through
        // listRefresh. The returned value is only logged.
        if (!hidden && webView != null ) {
            webView.callHandler("listRefresh", new Object[] {""}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, "listRefresh,onValue: " +  retValue);
                }
            });
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    public void openLink(Object o) {
        // Each branch below compares the parsed h5Url with a distinct string, so at most one of
        // them acts. An unmatched value does nothing.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(o.toString());
        if (h5ParseBean.h5Url.equals("welfare")) {
            startActivity(new Intent(getMyActivity(), OfficialWelfareGroupActivity.class));
        }

        if (h5ParseBean.h5Url.equals("arrivedDetail")) {
            Intent intent = new Intent(getMyActivity(), ArrivedDetailActivity.class);
            // Most targets receive the untouched page message under INTENT_H5_MESSAGE and parse it
            // themselves.
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("transportingDetail")) {
            Intent intent = new Intent(getMyActivity(), TransportingDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("unshipmentDetail")) {
            Intent intent = new Intent(getMyActivity(), UnshipmentDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("confirmDeliverUser")) {
            Intent intent = new Intent(getMyActivity(), ConfirmDeliverUserActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("completeVin")) {
            Intent intent = new Intent(getMyActivity(), CompleteVinActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("bringUpCar")) {
            Intent intent = new Intent(getMyActivity(), BringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(getMyActivity(), LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent intent = new Intent(getMyActivity(), HandoverBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("vehicleList")) {
            Intent intent = new Intent(getMyActivity(), VehicleListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("cityList")) {
            Intent intent = new Intent(getMyActivity(), CityListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("driverAuth")) {
            Intent intent = new Intent(getMyActivity(), DriverAuthActivity.class);
            // driverAuth is the one target that gets a fixed verify status of 4 instead of the
            // page message.
            intent.putExtra("INTENT_verifyStatus", 4);
            startActivity(intent);
        }


        //进入打开相机权限页
        if (h5ParseBean.h5Url.equals("scanDeliveryCar")) {
            // The message is saved because the scanner opens later, from onEventMainThread, after
            // the permission screen posts its result.
            scanH5Msg = o.toString();
            Intent intent = new Intent(getActivity(), PermissionCameraActivity.class);
            // The permission screen sends this id back in EventBusPermission. onEventMainThread
            // compares it with hashCode() so only this fragment reacts.
            intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, hashCode());
            startActivity(intent);
        }

        //扫二维码
        if (h5ParseBean.h5Url.equals("scanCheck")) {
            Intent intent = new Intent(getMyActivity(), ScanCheckActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("uploadSingleCar")) {
            Intent intent = new Intent(getMyActivity(), UploadSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        //查看单车验车
        if (h5ParseBean.h5Url.equals("lookSingleCar")) {
            Intent intent = new Intent(getMyActivity(), LookSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        //点击结算 进行结算动作
        if (h5ParseBean.h5Url.equals("settlement")) {
            Intent intent = new Intent(getMyActivity(), SettlementActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }

        //跳竞标列表
        if(h5ParseBean.h5Url.equals("emptyToBid")){
            // No screen is opened here; the switch to the bid list is left to whichever subscriber
            // handles EventBusToBid.
            EventBus.getDefault().post(new EventBusToBid());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        // Opens the scanner only for the permission result this fragment requested, passing along
        // the message saved by openLink.
        if (eventBusPermission.containerId == hashCode()) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", scanH5Msg);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is also refreshed on every resume, along with the refresh in onHiddenChanged,
        // so the list stays current after returning from any of the launched activities.
        if (webView != null) {
            webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, "listRefresh,onValue: " + retValue);
                }
            });
        }
    }



}
