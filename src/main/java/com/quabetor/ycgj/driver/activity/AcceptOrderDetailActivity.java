/*
 * Shows an order-detail H5 page inside the base WebView activity and answers the page's bridge
 * calls. initData parses the launch intent's INTENT_H5_MESSAGE into a title, a relative page path
 * and a JSON payload, then loads the page with a BaseDsBridgeApi that forwards calls to this
 * class. getDataAsyn later hands that stored payload back to the page, and openLink turns three
 * page identifiers into native activities. For the map hand-off, an EventBusLocationTwoPermission
 * event stores the destination and requests a fix tagged with this instance's hash code.
 * onEventBusGPS accepts only that tag and passes the current and destination points to
 * JumpOutActivityUtil.getMapList.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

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
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

public class AcceptOrderDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private String intentH5url;
    /**
     * Adding the instance hash code to the tag lets log lines from two open instances of this
     * screen be told apart.
     */
    private String TAG = "AcceptOrderDetailActivity:  " + AcceptOrderDetailActivity.this.hashCode();
    /**
     * Destination coordinates and address stored by onEventBusLocationTwoPermission and read by
     * onEventBusGPS, so they stay null unless the permission event comes before the matching GPS
     * event.
     */
    private String lat, lng, address;
    /**
     * Tag for location requests. startLocation is called with it, and onEventBusGPS drops any
     * event whose index differs, so fixes requested by other screens do nothing here.
     */
    private int hashCode = AcceptOrderDetailActivity.this.hashCode();

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // h5Url is only a relative path, and it is appended to the driver H5 base URL.
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // The bridge object is registered under the empty namespace before loadUrl, so the page
        // can call its methods from the moment it loads. BaseDsBridgeApi passes those calls on to
        // the interface methods below.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void getViewOnClick(int checkStatusFLag) {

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
    public void close(Object o) {

    }

    @Override
    public void closeWithCallback(Object o) {
        finish();
    }

    @Override
    public void openLink(Object o) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(o.toString());
        // Only these three h5Url values open a screen, and any other value is ignored. The whole
        // raw message is forwarded so the target activity can parse it the same way initData does.
        if (h5ParseBean.h5Url.equals("lineNavigation")) {
            Intent intent = new Intent(AcceptOrderDetailActivity.this, LineNavigationActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        } else if (h5ParseBean.h5Url.equals("deliveredStandards")) {
            Intent intent = new Intent(AcceptOrderDetailActivity.this, DeliveredStandardsActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        } else if (h5ParseBean.h5Url.equals("submitAddress")) {
            //  选择地址
            Intent intent = new Intent(AcceptOrderDetailActivity.this, SubmitAddressActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", o.toString());
            startActivity(intent);
        }
    }

    @Override
    public void sendNativeData(Object o) {

    }

    @Override
    public void sendToLog(Object o) {
        LogUtil.i(TAG, ",sendToLog: " + o);
    }

    @Override
    public void getDataAsyn(Object o, CompletionHandler<Object> completionHandler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // A null payload is replaced with an empty string so the page's async call still gets a
        // completion.
        if (h5JsonData != null) {
            completionHandler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            completionHandler.complete(sendH5Model.sendH5(""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationTwoPermission(EventBusLocationTwoPermission locationTwoPermission) {
        lat = locationTwoPermission.getLat();
        lng = locationTwoPermission.getLng();
        address = locationTwoPermission.getAddress();
        GaoDeLocationUtil.getInstance().startLocation(hashCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS gps) {
        if (gps.getIndex() == hashCode) {
            AMapLocation location = gps.getLocation();
            // A location type of 0 counts as a failed fix: a toast asks the user to retry and no
            // map choice opens.
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = "" + location.getLatitude();
                sendLocation.longitude = "" + location.getLongitude();
                String currenAddress = location.getAddress();
                location.getSpeed();     //   速度
                location.getBearing();  //  记录角度
                String locaLat = "" + location.getLatitude();
                String locaLng = "" + location.getLongitude();
                LogUtil.i(TAG, ",onEventBusGPS1: " + locaLat);
                LogUtil.i(TAG, ",onEventBusGPS1: " + locaLng);
                // The fresh fix is the starting point and the stored lat/lng/address from the
                // permission event is the destination.
                JumpOutActivityUtil.getMapList(locaLat, locaLng, currenAddress, lat, lng, address, AcceptOrderDetailActivity.this);
            } else {
                ToastUtils.show("获取当前位置信息失败，请重试");
            }
        }
    }

    @Override
    public void getNativeCache(Object o, CompletionHandler<Object> completionHandler) {

    }

    @Override
    public void setToken(Object o) {

    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is nothing to go back to
        // does the superclass handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
