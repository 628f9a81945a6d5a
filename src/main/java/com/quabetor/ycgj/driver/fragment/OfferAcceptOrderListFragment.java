/*
 * A nearby-cargo (待接单) list rendered in a WebView and bridged to native code with DSBridge.
 * initData loads the page and registers a bridge object; the page's calls land in the
 * BaseDsBridgeApiInterface methods here, plus getLocation on the inner bridge class. A refresh is
 * triggered on resume, on being shown again, by an event bus message, after getDataAsyn and by
 * sendNativeData. A refresh never reloads the page: it starts a location request tagged with this
 * instance's hash code. The matching EventBusGPS result is pushed to the page through the
 * "nativeSendLocation" handler, either as an empty JSON object or as latitude, longitude, city and
 * province. openLink maps route names sent by the page to native activities.
 */
package com.quabetor.ycgj.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.base.BaseH5Fragment;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.AppHomeInfoConfigUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.upgrade.UpgradeAppDelegate;
import com.quabetor.ycgj.driver.activity.AtOnceBiddingActivity;
import com.quabetor.ycgj.driver.activity.CheckInActivity;
import com.quabetor.ycgj.driver.activity.CompleteVehicleActivity;
import com.quabetor.ycgj.driver.activity.DriverAuthActivity;
import com.quabetor.ycgj.driver.activity.LessCompleteVehicleActivity;
import com.quabetor.ycgj.driver.activity.OfferDetailsActivity;
import com.quabetor.ycgj.driver.activity.OfficialWelfareGroupActivity;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusOfferAcceptOrderListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 待接单--附近货源列表
 */
public class OfferAcceptOrderListFragment extends BaseH5Fragment implements BaseDsBridgeApiInterface {
    private static final String TAG = "OfferAcceptOrderListFragment";
    /**
     * Captured once and used as the request tag for the shared location singleton, so
     * onEventBusGPS can ignore results requested by other screens.
     */
    private int hashCode = this.hashCode();
    private int isHandler = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A refresh is skipped while no WebView exists yet. Being shown again and resuming both
        // start a new location request, so the page may receive several location pushes.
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
        // Cache (including disk files) and history are cleared before the load, so the list page
        // is fetched fresh each time the fragment initializes.
        webView.clearCache(true);
        webView.clearHistory();
        // The empty namespace exposes the bridge methods to the page without a prefix.
        webView.addJavascriptObject(new OfferAcceptOrderListDsBridgeApi(getMyActivity(), this), "");
        webView.loadUrl(DriverH5Url.getOfferAcceptOrderListUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusOfferAcceptOrderListBean eventBusOfferAcceptOrderListBean) {
        listRefresh();
    }

    /**
     *刷新抢单列表
     */
    public void listRefresh() {
        // Refreshing only requests a location; the page gets new data when onEventBusGPS forwards
        // the result.
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }


    @Override
    protected void initListener() {
        super.initListener();
    }


    @Override
    public void openLink(Object data) {
        // The checks are independent ifs on distinct names, so at most one branch runs; an
        // unrecognized name opens nothing.
        H5ParseBean h5Bean = H5ParseUtil.parsing(data.toString());
        if (h5Bean.h5Url.equals("welfare")) {//去官方福利群
            startActivity(new Intent(getMyActivity(), OfficialWelfareGroupActivity.class));
        }
        if (h5Bean.h5Url.equals("offerDetail")) {//报价详情
            Intent intent = new Intent(getMyActivity(), OfferDetailsActivity.class);
            // The raw, unparsed message string is passed on so the target activity can read the
            // page's parameters itself.
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("checkin")) {//签到
            Intent intent = new Intent(getMyActivity(), CheckInActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("atOnceBidding")) {//立即竞单
            Intent intent = new Intent(getMyActivity(), AtOnceBiddingActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("completeVehicle")) {
            Intent intent = new Intent(getMyActivity(), CompleteVehicleActivity.class);
            intent.putExtra("INTENT_VEHICLE", 1);
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("lessCompleteVehicle")) {//零担专车
            Intent intent = new Intent(getMyActivity(), LessCompleteVehicleActivity.class);
            intent.putExtra("INTENT_VEHICLE", 1);
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("driverAuth")) {//认证
            Intent intent = new Intent(getMyActivity(), DriverAuthActivity.class);
            intent.putExtra("INTENT_verifyStatus", 4);
            intent.putExtra("INTENT_VEHICLE", 1);
            startActivity(intent);
        }
        if (h5Bean.h5Url.equals("locationSetting")){
            // Opens this app's system details settings, where the user can change location
            // permission; it is started with request code 1.
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", UpgradeAppDelegate.getPackageName(), null));
            startActivityForResult(i, 1);
        }

    }

    @Override
    public void sendToLog(Object data) {

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        // When detached, this returns without completing the handler, so the page's async call
        // gets no answer.
        if (!isAdded()) {
            return;
        }
        // Set to "1" only when the stored driverVersion differs from the installed versionName.
        // The new name is then stored, so the next call returns "0" again until the version
        // changes.
        String showCheckInTip = "0";
        if (webView != null) {
            String driverId = SPUtil.instance().getStringKey("driverId", "");
            String driverVersion = SPUtil.instance().getStringKey("driverVersion", "");
            String versionName = "";
            int driverType = SPUtil.instance().getIntKey("driverType",0);
            try {
                Context appContext = CommonApplication.getContext();
                // If the context is null, versionName stays empty and is still compared with the
                // stored value.
                if (appContext != null) {
                    PackageManager packageManager = appContext.getPackageManager();
                    PackageInfo packInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                    versionName = packInfo.versionName;
                }
                if (!driverVersion.equals(versionName)) {
                    SPUtil.instance().setStringKey("driverVersion", versionName);
                    showCheckInTip = "1";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.i(TAG, ",initData: driverId:" + driverId);
            LogUtil.i(TAG, ",initData: driverId:" + versionName);
            // The page receives driverId, showCheckInTip and driverType, plus the cached config
            // fields added below, all wrapped by SendH5Model.
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("driverId", driverId);
                mJsonObject.put("showCheckInTip", showCheckInTip);
                mJsonObject.put("driverType", driverType);
                AppHomeInfoConfigUtil.appendCachedConfig(mJsonObject);
                SendH5Model sendH5Model = new SendH5Model();
                handler.complete(sendH5Model.sendH5(mJsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Starting a location request right after answering means the page gets a position
            // soon after its initial data.
            listRefresh();
        }


    }

    @Override
    public void sendNativeData(Object data) {
        //重试定位
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    @Override
    public void close(Object data) {
    }

    @Override
    public void closeWithCallback(Object data) {

    }


    /**
     * 接收定位信息，通知h5更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(final EventBusGPS gPsBean) {
        // Results tagged for another instance's request are ignored.
        if (gPsBean.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            final AMapLocation aMapLocation = gPsBean.getLocation();
            // A location type of 0 takes the same empty-object path as missing coordinates, so the
            // page always gets a reply.
            if (aMapLocation.getLocationType() == 0) {
                JSONObject jbObject = new JSONObject();
                webView.callHandler("nativeSendLocation", new Object[]{jbObject}, new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {
                        LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                    }
                });
            } else {
                SendLocation sendLocationBeen = new SendLocation();
                sendLocationBeen.latitude = aMapLocation.getLatitude() + "";
                sendLocationBeen.longitude = aMapLocation.getLongitude() + "";
                sendLocationBeen.city = aMapLocation.getCity();
                sendLocationBeen.province = aMapLocation.getProvince();
                // Coordinates are converted to strings first; if either fails the non-empty check,
                // the page gets an empty object instead of partial data.
                if (!IsNullOrEmpty.checkIsStringNotNull(sendLocationBeen.latitude) || !IsNullOrEmpty.checkIsStringNotNull(sendLocationBeen.longitude)) {
                    JSONObject jbObject = new JSONObject();
                    webView.callHandler("nativeSendLocation", new Object[]{jbObject}, new OnReturnValue<String>() {
                        @Override
                        public void onValue(String retValue) {
                            LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                        }
                    });
                } else {
                    try {
                    LogUtil.i(TAG, ",nativeSendLocation: " + GsonUtil.GsonString(aMapLocation));
                    LogUtil.i(TAG, ",nativeSendLocation: sendLocation:" + GsonUtil.GsonString(sendLocationBeen));
                        // The bean is serialized with Gson and re-parsed into a JSONObject so the
                        // page receives a JSON object. Any failure falls back to an empty object.
                        String currLocationJson = GsonUtil.GsonString(sendLocationBeen);
                        JSONObject jb = new JSONObject(currLocationJson);
                        webView.callHandler("nativeSendLocation", new Object[]{jb}, new OnReturnValue<String>() {
                        @Override
                        public void onValue(String retValue) {
                            LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                        }
                    });
                    } catch (Exception e) {
                        e.printStackTrace();
                        JSONObject jbObject = new JSONObject();
                        webView.callHandler("nativeSendLocation", new Object[]{jbObject}, new OnReturnValue<String>() {
                            @Override
                            public void onValue(String retValue) {
                                LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Holds the latest handler from the page's getLocation call; each new call replaces the
     * previous one.
     */
    private CompletionHandler<Object> completionHandler;

    /**
     * A non-static inner class, so getLocation can reach this fragment's hashCode tag and
     * completionHandler; it adds getLocation to the base bridge API.
     */
    private class OfferAcceptOrderListDsBridgeApi extends BaseDsBridgeApi {

        OfferAcceptOrderListDsBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object data, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

}
