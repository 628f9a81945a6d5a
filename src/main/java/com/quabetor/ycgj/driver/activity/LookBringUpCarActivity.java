/*
 * Hosts a driver web page showing a pickup car and answers its bridge calls: the launch message
 * supplies the title, page path and data, and the page asks for that data, opens follow-up
 * screens, saves pictures, reports location or closes with a result. A location request stores the
 * page's callback and tags the request with this instance's hash code. The later GPS event
 * carrying that same code completes the stored callback with a JSON object. Pushing data into the
 * page through an event clears isSuccess, so the next resume skips the usual delayed page reload
 * once.
 */
package com.quabetor.ycgj.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.DownloadPicUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseCheckCarBean;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseSendDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

@Route(path = "/componentDriver/LookBringUpCarActivity")
public class LookBringUpCarActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    /**
     * Captured once at construction and used as this instance's identity in location requests and
     * replies, so GPS events meant for other screens are ignored.
     */
    private int hashCode = hashCode();
    private String TAG = "LookBringUpCarActivity:  " + hashCode;
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private String intentH5url;
    /**
     * Callback from the page's latest getLocation call; it is completed later by onEventBusGPS
     * rather than in the bridge call itself.
     */
    private CompletionHandler<Object> completionHandler;
    /**
     * True means the next onResume reloads the page; false suppresses exactly one reload and is
     * then reset to true.
     */
    private boolean isSuccess = true;

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5parseBean;
        // The same launch message is forwarded unchanged to follow-up screens in openLink, so
        // every screen parses it the same way.
        h5parseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5parseBean.h5Title;
        h5Url = h5parseBean.h5Url;
        h5JsonData = h5parseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The page path from the message is appended to the driver web base address, so an empty
        // path loads the base address itself.
        String url = Constants.getDriverH5UIUrl() + h5Url;

        // Registered under the empty namespace, so the page calls the bridge methods, including
        // getLocation, without a prefix.
        webView.addJavascriptObject(new LookBringUpCarBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After data was pushed to the page, skip the next reload once
        if (isSuccess) {
            // The reload is posted 200 ms later instead of running directly in onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 200);
        } else {
            isSuccess = true;
        }
    }

    @Override
    protected void getViewOnClick(int viewId) {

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCloseCheckCarBean eventBusCloseCheckCarBean) {
        // Cleared before the push so that returning to this screen does not reload the page and
        // discard the pushed state.
        isSuccess = false;
        // The event's object is passed as the only argument to the page's nativeSendToH5 handler;
        // the page's return value is only logged.
        webView.callHandler("nativeSendToH5", new Object[]{eventBusCloseCheckCarBean.object},
                new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {
                        LogUtil.i(TAG, ",onValue: " + retValue);
                    }
                });
    }

    @Override
    public void close(Object msg) {


    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void closeWithCallback(Object object) {
        LogUtil.i(TAG, ",closeWithCallback: " + object.toString());
        try {
            // The page's result must be JSON text; if it fails to parse, no close event is posted
            // but the screen still finishes.
            JSONObject jsonObject = new JSONObject(object.toString());
            EventBus.getDefault().post(new EventBusCloseSendDataBean(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void openLink(Object msg) {
        // Each check compares the parsed page path with a fixed key and starts the matching screen
        // with the raw message; the keys differ, so at most one screen starts, and an unknown path
        // does nothing.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());
        if (h5ParseBean.h5Url.equals("downloadCheckCarPic")) {
            Intent intent = new Intent(LookBringUpCarActivity.this, DownloadDeliveryCarPicActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("bringUpCarNext")) {
            Intent intent = new Intent(LookBringUpCarActivity.this, BringUpCarNextActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("checkStandard")) {
            Intent intent = new Intent(LookBringUpCarActivity.this, CheckStandardActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookCheckResult")) {
            Intent intent = new Intent(LookBringUpCarActivity.this, LookCheckResultActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            // Opens a fresh instance of this same screen on top of the current one, with its own
            // hash code and location callback.
            Intent intent = new Intent(LookBringUpCarActivity.this, LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // Replies with the launch data wrapped by SendH5Model, or with an empty string wrapped the
        // same way when the message carried no data.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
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
        try {
            // Expects JSON with a picPath key; a missing key or invalid JSON is caught and nothing
            // is downloaded, and an empty path is skipped.
            JSONObject jsonObject = new JSONObject(msg.toString());
            String picPath = jsonObject.getString("picPath");
            LogUtil.i(TAG, ",sendNativeData: " + picPath);
            if (IsNullOrEmpty.checkIsStringNotNull(picPath)) {
                DownloadPicUtil.getInstance().downloadImage(this, picPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history; only with no history left does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Extends the base bridge with getLocation, whose reply arrives asynchronously through an
     * event instead of a return value.
     */
    private class LookBringUpCarBridgeApi extends BaseDsBridgeApi {
        LookBringUpCarBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            // Only one pending callback is kept, so a second call before a reply replaces the
            // first.
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // Events whose index differs from this instance's hash code belong to another screen and
        // are dropped without replying.
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation aMapLocation = eventBusGPS.getLocation();
            // Location type 0 gets an empty JSON object reply; any other type builds the full
            // location object.
            if (aMapLocation.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = aMapLocation.getLatitude() + "";
                sendLocation.longitude = aMapLocation.getLongitude() + "";
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude)
                        && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The companyId field is filled from the stored driverId preference,
                        // defaulting to an empty string.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", aMapLocation.getDistrict());
                        jsonObject.put("cityName", aMapLocation.getCity());
                        jsonObject.put("provName", aMapLocation.getProvince());
                        // Coordinates and speed are sent as strings, e.g. latitude 31.23 becomes
                        // "31.23" and speed 12.5f becomes "12.5".
                        jsonObject.put("lat", "" + aMapLocation.getLatitude());
                        jsonObject.put("lng", "" + aMapLocation.getLongitude());
                        jsonObject.put("address", aMapLocation.getAddress());
                        jsonObject.put("mph", String.valueOf(aMapLocation.getSpeed()));
                        jsonObject.put("direction", String.valueOf(aMapLocation.getBearing()));
                        jsonObject.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while building the object still completes the callback, with
                        // an empty JSON object, so the page is not left waiting.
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

}
