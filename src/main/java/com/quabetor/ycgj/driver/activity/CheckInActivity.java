/*
 * Hosts the driver check-in web page in the WebView and feeds it the device location. initData
 * parses the intent extra, builds the page URL, registers the bridge object and loads the page.
 * onResume, refresh events, getDataAsyn, sendNativeData and the page's getLocation call all start
 * an AMap location request tagged with this instance's hashCode. onEventBusGPS accepts only
 * results carrying that tag and pushes them to the page's nativeSendLocation handler. When the
 * location cannot be used, it sends an empty JSON object instead. The title bar's right button
 * opens the check-in record screen.
 */
package com.quabetor.ycgj.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusOfferAcceptOrderListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

public class CheckInActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private static final String TAG = "CheckInActivity";
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;

    /**
     * Captured once when the instance is built. Location requests carry it as their index, and
     * onEventBusGPS drops any GPS event whose index differs, so only fixes requested by this
     * instance are forwarded.
     */
    private int hashCode = hashCode();

    private int isHandler = 0;
    /**
     * Receives the handler passed in by the page's getLocation call, replacing any earlier one.
     */
    private CompletionHandler<Object> completionHandler;


    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while webView is not set. Otherwise, every return to this screen
        // requests a fresh fix, which reaches the page asynchronously through onEventBusGPS.
        if (webView != null) {
            //刷新数据
            listRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();


        // The extra is parsed into a title, a relative page path and optional JSON data. Only the
        // title and path are used to set up the page.
        String intentH5 = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean parsing = H5ParseUtil.parsing(intentH5);
        h5Title = parsing.h5Title;
        h5Url = parsing.h5Url;
        h5JsonData = parsing.h5JsonData;
        titleBar.setTitleContent(h5Title);

        titleBar.setRightTextVisible(true);
        titleBar.setRightText("打卡记录");


        // The parsed path is appended to the driver H5 base URL.
        String webUrl = Constants.getDriverH5UIUrl() + h5Url;
        // Clearing the cache and history before loading makes the WebView fetch the page fresh and
        // starts its back stack empty.
        webView.clearCache(true);
        webView.clearHistory();

        // The bridge object is registered under the empty namespace before loadUrl, so calls the
        // page makes while loading already resolve. Its base methods forward to this activity
        // through BaseDsBridgeApiInterface.
        webView.addJavascriptObject(new OfferAcceptOrderListDsBridgeApi(CheckInActivity.this, CheckInActivity.this), "");
        webView.loadUrl(webUrl);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusOfferAcceptOrderListBean bean) {
        listRefresh();
    }

    /**
     * Only starts the request and returns at once. The result arrives later as an EventBusGPS
     * event handled by onEventBusGPS.
     */
    public void listRefresh() {
        //开始定位
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The left button closes this screen. The right button opens the check-in record page on
        // top of it.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        }, new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                Intent intent = new Intent(CheckInActivity.this, CheckInRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getViewOnClick(int resId) {

    }

    /**
     * Only an h5Url of locationSetting acts: it opens this app's system details page, with request
     * code 1. Any other value is ignored.
     */
    @Override
    public void openLink(Object msg) {
        String strJson = msg.toString();
        H5ParseBean parsing = H5ParseUtil.parsing(strJson);
        String h5Url = parsing.h5Url;

        if (h5Url.equals("locationSetting")) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, 1);
        }

    }

    /**
     * Answers the page with the stored driverId, or an empty string if none is saved, wrapped by
     * SendH5Model. It then also starts a location refresh, so the page gets its data and, later, a
     * location.
     */
    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        String driverId = SPUtil.instance().getStringKey("driverId", "");

        LogUtil.i(TAG, ",initData: driverId:" + driverId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("driverId", driverId);
            handler.complete(new SendH5Model().sendH5(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //刷新数据
        listRefresh();
    }

    /**
     * Ignores the message content and simply starts a new tagged location request.
     */
    @Override
    public void sendNativeData(Object msg) {
        //开始定位
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    @Override
    public void sendToLog(Object msg) {

    }


    @Override
    public void setToken(Object msg) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS event) {
        // The tag comparison filters out fixes requested by other screens sharing the same
        // location utility.
        if (event.getIndex() != hashCode) {
            return;
        }

        LogUtil.i(TAG, ",onEventBusGPS: ");
        AMapLocation aMapLocation = event.getLocation();
        // A location type of 0 is answered with an empty JSON object, so the page still receives a
        // reply.
        if (aMapLocation.getLocationType() == 0) {
            JSONObject jsonObject = new JSONObject();
            webView.callHandler(
                    "nativeSendLocation",
                    new Object[]{jsonObject},
                    new OnReturnValue<String>() {
                        @Override
                        public void onValue(String retValue) {
                            LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                        }
                    }
            );
            return;
        }

        //给对应的JS代码传值
        SendLocation sendLocation = new SendLocation();
        // Concatenation turns the double into text, e.g. 31.23 becomes "31.23".
        sendLocation.latitude = "" + aMapLocation.getLatitude();
        sendLocation.longitude = "" + aMapLocation.getLongitude();
        sendLocation.city = aMapLocation.getCity();
        sendLocation.cityCode = aMapLocation.getCityCode();
        sendLocation.province = aMapLocation.getProvince();
        sendLocation.address = aMapLocation.getAddress();
        if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) &&
                IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
            try {
                LogUtil.i(TAG, ",nativeSendLocation: " + GsonUtil.GsonString(aMapLocation));
                LogUtil.i(TAG, ",nativeSendLocation: sendLocation:" + GsonUtil.GsonString(sendLocation));
                // The bean is serialized with Gson and re-parsed into a JSONObject, because the
                // handler arguments are passed as JSON objects.
                String s1 = GsonUtil.GsonString(sendLocation);
                JSONObject jsonObject = new JSONObject(s1);
                webView.callHandler(
                        "nativeSendLocation",
                        new Object[]{jsonObject},
                        new OnReturnValue<String>() {
                            @Override
                            public void onValue(String retValue) {
                                LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                            }
                        }
                );
            } catch (Exception e) {
                // If serialization or parsing throws, the page gets an empty object rather than no
                // reply.
                e.printStackTrace();
                JSONObject jsonObject = new JSONObject();
                webView.callHandler(
                        "nativeSendLocation",
                        new Object[]{jsonObject},
                        new OnReturnValue<String>() {
                            @Override
                            public void onValue(String retValue) {
                                LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                            }
                        }
                );
            }
        } else {
            // When either coordinate fails the non-empty check, the same empty-object reply is
            // sent.
            JSONObject jsonObject = new JSONObject();
            webView.callHandler(
                    "nativeSendLocation",
                    new Object[]{jsonObject},
                    new OnReturnValue<String>() {
                        @Override
                        public void onValue(String retValue) {
                            LogUtil.i(TAG, "nativeSendLocation,onValue: " + retValue);
                        }
                    }
            );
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

    /**
     * Extends the base bridge with getLocation, which the page can call in addition to the methods
     * forwarded to the activity.
     */
    private class OfferAcceptOrderListDsBridgeApi extends BaseDsBridgeApi {
        OfferAcceptOrderListDsBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }


        /**
         * Keeps the page's handler and starts a request tagged with the outer activity's hashCode.
         * The fix is delivered by onEventBusGPS calling nativeSendLocation.
         */
        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            completionHandler = handler;

            //开始定位
            GaoDeLocationUtil.getInstance().startLocation(CheckInActivity.this.hashCode);
        }

    }
}
