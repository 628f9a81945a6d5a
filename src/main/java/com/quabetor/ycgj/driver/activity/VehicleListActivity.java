/*
 * Shows a vehicle web page inside this activity and routes the page's requests to native screens.
 * initData parses the INTENT_H5_MESSAGE extra into a title, a page path and JSON data, sets the
 * title, registers a bridge object and loads the driver H5 base URL plus that path. The page then
 * calls back through the bridge: openLink starts a native activity chosen by the parsed path, and
 * getDataAsyn returns the JSON data from the launch message. The scan flow takes two steps:
 * openLink stores the message and asks for camera permission, then the EventBus permission
 * callback starts the scanner with it.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.ScanActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

/**
 * 用于展示车辆相关界面（车辆列表 我的有车 待验车）
 */
public class VehicleListActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    /**
     * The hash code is appended so log lines from different instances of this screen can be told
     * apart.
     */
    private String TAG = "VehicleListActivity" + ":  " + this.hashCode();
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private String scanH5Msg;
    /**
     * Lets onStart skip the reload the first time, so only later returns to this screen reload the
     * page.
     */
    private boolean isFirst = true;

    @Override
    protected void onStart() {
        super.onStart();
        if(isFirst){
            isFirst = false;
        }else{
            if(webView!=null){
                // Reloads the page so it asks for its data again each time the activity becomes
                // visible after the first time.
                webView.reload();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        String h5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The path from the message is appended directly to the base URL, so no separator is added
        // here.
        String loadUrl = Constants.getDriverH5UIUrl() + h5Url;

        // 注册JavasScript调用Java方法
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        // 加载页面
        webView.loadUrl(loadUrl);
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
    protected void getViewOnClick(int resourceId) {

    }

    /**
     * 根据H5传来的页面标识跳转到对应的原生界面
     */
    @Override
    public void openLink(Object msg) {
        // Every branch compares the same parsed path against a different constant, so at most one
        // activity starts; a path that matches none of them starts nothing. All forwarding
        // branches pass the raw message unchanged, so the target screen can parse it the same way.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());
        if (h5ParseBean.h5Url.equals("uploadSingleCar")) {
            Intent intent = new Intent(VehicleListActivity.this, UploadSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("uploadSendCar")) {
            Intent intent = new Intent(VehicleListActivity.this, UploadSendCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(VehicleListActivity.this, LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent intent = new Intent(VehicleListActivity.this, HandoverBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("lookSingleCar")) {
            Intent intent = new Intent(VehicleListActivity.this, LookSingleCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("scanDeliveryCar")) { // 扫码送车
            // The message is kept in a field because the permission activity receives only this
            // instance's hash code, and the scan screen started later still needs the message.
            scanH5Msg = msg.toString();
            Intent intent = new Intent(this, PermissionCameraActivity.class);
            // This hash code comes back as containerId in the permission event, which identifies
            // which screen asked.
            intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, this.hashCode());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("addedServices")) { // 增值服务订单
            Intent intent = new Intent(this, AddedServicesActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }

    }


    /**
     * 权限回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        // The containerId must match this instance, so another screen's permission result does not
        // open a scanner here; the handler runs on the main thread, so it can start the activity
        // directly.
        if (eventBusPermission.containerId == this.hashCode()) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", scanH5Msg);
            startActivity(intent);
        }
    }

    @Override
    public void close(Object msg) {
    }

    @Override
    public void closeWithCallback(Object msg) {
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, "," + "sendToLog: " + msg);
    }

    @Override
    public void setToken(Object msg) {
    }

    @Override
    public void sendNativeData(Object msg) {

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, "," + "getDataAsyn: " + h5JsonData);
        // A null value is replaced with an empty string, so the handler is completed in both
        // cases.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, Back steps back within the page; otherwise the default
        // key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
