/*
 * Hosts a driver H5 page in the web view and serves its JavaScript bridge calls. initData parses
 * the intent message, loads the page and registers this activity as the bridge handler. After
 * that, getDataAsyn hands the page its JSON data, and openLink starts a native activity chosen by
 * the requested page key. Two flows are keyed to this instance's identity hash: a location event
 * stores coordinates and starts a lookup whose matching result opens a map list, and a scan
 * request waits for a matching permission event before opening the scanner. locationType is shared
 * with onResume, which reloads the page only while it is still -1.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.ScanActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationTwoPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.utils.JumpOutActivityUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

public class ArrivedDetailActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String                   TAG            = "ArrivedDetailActivity:  " + hashCode();
    private String                   intentH5url;
    private String                   h5Title;
    private String                   h5Url;
    private Object                   h5JsonData;
    private              int         driverType;
    /**
     * Identity hash taken once at construction. It tags the location request and is checked
     * against incoming GPS events, so only results for this instance are acted on.
     */
    private              int         hashCode       = hashCode();
    /**
     * Stays -1 until a location event arrives. onEventBusLocationTwoPermission sets it to 2, and
     * from then on onResume no longer reloads the page.
     */
    private int     locationType = -1;
    /**
     * Coordinates and address from EventBusLocationTwoPermission, passed as the second set to
     * getMapList once the current position is known.
     */
    private String          lat;
    private String          lng;
    private String          address;
    /**
     * Raw bridge message from the last scanDeliveryCar link, held until the matching camera
     * permission event arrives and then forwarded to ScanActivity.
     */
    private String          scanH5Msg;

    /**
     * On each resume the page is reloaded 200 ms later, but only while no location flow has
     * started; nothing is scheduled if webView is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView && locationType == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 200);
        }
    }




    /**
     * Stores the coordinates and address carried by the event and sets locationType to 2. It then
     * asks the location helper for the current position, tagged with this instance's hash. The
     * answer comes back later as an EventBusGPS event, so these fields are already set when
     * onEventBusGPS reads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationTwoPermission(EventBusLocationTwoPermission eventBusPermission) {
        lat = eventBusPermission.getLat();
        lng = eventBusPermission.getLng();
        address = eventBusPermission.getAddress();
        locationType = 2;


        LogUtil.i(TAG, ",onEventBusLocationTwoPermission: " + locationType);
        GaoDeLocationUtil.getInstance().startLocation(hashCode);

    }


    /**
     * Events whose index differs from this instance's hash are ignored. A result with location
     * type 0 only shows a retry toast. Otherwise, the current latitude, longitude and address go
     * to JumpOutActivityUtil.getMapList together with the stored values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation                       aMapLocation = eventBusGPS.getLocation();
            LogUtil.i(TAG, ",onEventBusGPS: " + locationType);
            // 正常获取到高德定位信息就可以进行发送
            if (aMapLocation.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = aMapLocation.getLatitude() + "";
                sendLocation.longitude = aMapLocation.getLongitude() + "";
                String address = aMapLocation.getAddress();
                // 发起定位成功
                String lat1 = aMapLocation.getLatitude() + "";
                String lng1 = aMapLocation.getLongitude() + "";
                LogUtil.i(TAG, ",onEventBusGPS1: " + lat1);
                LogUtil.i(TAG, ",onEventBusGPS1: " + lng1);
                // The current position comes first, then the stored values. The local address
                // hides the field, so this.address is needed to reach the stored one.
                JumpOutActivityUtil.getMapList(lat1, lng1, address, lat, lng, this.address, this);
            } else {
                ToastUtils.show("获取当前位置信息失败，请重试");
            }

        }
    }



    /**
     * Splits the INTENT_H5_MESSAGE extra into title, page key and JSON data, then sets the title
     * bar. The bridge object is registered before loadUrl is called.
     */
    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        driverType = SPUtil.instance().getIntKey("driverType", 0);

        titleBar.setTitleContent(h5Title);
        // driverType is read from shared preferences with 0 as default; only the value 3 shows the
        // right title button.
        if (driverType == 3) {
            titleBar.setRightText("异常反馈");
            titleBar.setRightTextVisible(true);
        } else {
            titleBar.setRightTextVisible(false);
        }
        // The page key is appended directly to the driver H5 base URL, with no separator added
        // here.
        String url = Constants.getDriverH5UIUrl() + h5Url;
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }







    /**
     * The left button closes the screen. The right button, visible only for driverType 3, opens
     * AbnormalFeedbackListActivity with the JSON data as a string extra.
     */
    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        } , new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                Intent intent = new Intent(ArrivedDetailActivity.this , AbnormalFeedbackListActivity.class);
                intent.putExtra("data" , h5JsonData.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getViewOnClick(int type) {
    }

    /**
     * 返回上一页面
     */
    @Override
    public void closeWithCallback(Object data) {
        finish();
    }

    @Override
    public void close(Object data) {

    }

    /**
     * Called by the page to navigate. The message is parsed again and its page key is compared
     * against each known key in turn. The checks are independent if statements, and a key that
     * matches none starts nothing. Every match except scanDeliveryCar forwards the whole raw
     * message as INTENT_H5_MESSAGE, so the next screen can parse it the same way.
     */
    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("lineNavigation")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , LineNavigationActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("vehicleList")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , VehicleListActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("uploadSingleCar")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , UploadSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookSingleCar")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , LookSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , HandoverBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }

        // The message is stashed, and PermissionCameraActivity is started with this instance's
        // hash as container id. ScanActivity is opened later from onEventMainThread.
        if (h5ParseBean.h5Url.equals("scanDeliveryCar")) {
            scanH5Msg = data.toString();
            Intent intent = new Intent(ArrivedDetailActivity.this ,  PermissionCameraActivity.class);
            intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID,  hashCode());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("deliveredStandards")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , DeliveredStandardsActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("bringUpCar")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , BringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("vehiclesDetail")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , VehiclesDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("settlement")) {
            Intent intent = new Intent(ArrivedDetailActivity.this , SettlementActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
        }
    }



    /**
     * Only a permission event whose containerId equals this instance's hash, as sent from
     * openLink, opens ScanActivity with the stashed scan message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        if (eventBusPermission.containerId == hashCode()) {
            Intent intent = new Intent(ArrivedDetailActivity.this, ScanActivity.class);
            LogUtil.i(TAG, ",onEventMainThread: " + scanH5Msg);
            intent.putExtra("INTENT_H5_MESSAGE", scanH5Msg);
            startActivity(intent);
        }
    }



    @Override
    public void sendNativeData(Object data) {
    }

    /**
     * Completes the page's request with h5JsonData wrapped by SendH5Model, or with a wrapped empty
     * string when the intent carried no JSON data, so both branches answer the handler.
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (null != h5JsonData) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    /**
     * The back key steps back through web history while there is any, and falls through to the
     * base handling once the web view cannot go back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
