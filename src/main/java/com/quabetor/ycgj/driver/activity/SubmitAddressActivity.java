/*
 * Runs a driver H5 page that takes one photo tagged with the current location and uploads it. The
 * page's bridge calls store the upload options and post a handler message that opens the photo
 * dialog. Permission events start an AMap fix, and the GPS event handler keeps the coordinates and
 * opens a one-image picker. The picked file is uploaded with those coordinates, and the upload
 * result is pushed back to the page. A separate getLocation bridge call returns a location JSON to
 * the page through a stored callback. Fixes are routed by tag: the instance hash code, plus 0, 1
 * or 2.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.model.UploadImageModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.utils.PhotoUtils;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.HandlerUtils;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * Serves as the bridge's callback target, the upload models' result listener and the receiver for
 * the handler's messages, so those paths all end in this instance.
 */
public class SubmitAddressActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint, HandlerUtils.OnReceiveMessageListener {

    /**
     * The hash suffix tells apart log lines from more than one instance of this screen.
     */
    private String TAG = "SubmitAddressActivity:  " + this.hashCode();
    /**
     * Set by the getLocation bridge call and completed later in onEventBusGPS, so a fix only
     * reaches the page after that call has stored it.
     */
    private CompletionHandler<Object> completionHandler;
    //H5界面的url
    private String h5Url;
    //H5界面的标题
    private String h5Title;
    //H5界面的json
    private Object h5JsonData;
    /**
     * Default image given to the photo dialog until the page supplies imgUrl through
     * uploadPictures.
     */
    private String imgUrl = "http://test.images.example/imgLink/driver_app/driverImg/sample_idCard_front.png";
    /**
     * Base tag for location requests and event filtering; for a hash of 1000, getLocation uses
     * 1000, EventBusPermission uses 1001 and EventBusExternalStoragePermission uses 1002.
     */
    private int hashCode = this.hashCode();
    private int imgType = 0;
    private String intentH5url;
    /**
     * Read from the page's isAllow field and passed to both the photo dialog and the upload.
     */
    private int isWatermark;
    UploadImageModel uploadImageModel = new UploadImageModel(this);
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    /**
     * Lets uploadPictures, which the bridge calls, hand off to handlerMessage, where the photo
     * dialog is opened.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);
    /**
     * Filled from a fix tagged +1 or +2 just before the picker opens, and sent with the upload in
     * onActivityResult.
     */
    private String lat, lng, address;
    private ArrayList<ImageItem> images;
    /**
     * Upload category passed to the upload model, set each time the page asks for a photo.
     */
    private String upDataPictureType;
    /**
     * Adds this page's own calls to the shared bridge API; it is registered in initData under an
     * empty namespace.
     */
    private class UploadDsBridgeApi extends BaseDsBridgeApi {
        public UploadDsBridgeApi(BaseFrameworkActivity mBaseFrameworkActivity, BaseDsBridgeApiInterface mBaseDsBridgeApiInterface) {
            super(mBaseFrameworkActivity, mBaseDsBridgeApiInterface);
        }

        /**
         * 上传图片
         *
         * @param msg { type, isAllow, imgUrl }
         */
        @JavascriptInterface
        public void uploadPictures(Object msg) {
            try {
                // If parsing fails, the fields keep their previous values and the dialog still
                // opens below.
                org.json.JSONObject jsonObject = new org.json.JSONObject(msg.toString());
                imgType = jsonObject.getInt("type");
                //是否充许打水印
                isWatermark = jsonObject.getInt("isAllow");
                imgUrl = jsonObject.getString("imgUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(SubmitAddressActivity.this.TAG, ",uploadPictures: " + msg.toString());
            upDataPictureType = "put_send_car_image";
            // The message content is not read; any message makes handlerMessage show the photo
            // dialog.
            SubmitAddressActivity.this.handler.sendEmptyMessage(200);
        }

        /**
         * 获取定位信息，结果通过 handler 回传给H5
         *
         * @param msg { }
         */
        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<Object> handler) {
            LogUtil.i(SubmitAddressActivity.this.TAG, ",getLocation: 走了吗");
            // Only the latest callback is kept, so a second call before a fix arrives replaces the
            // first.
            completionHandler = handler;
            // Tag with no offset, so the fix is answered in the first branch of onEventBusGPS.
            GaoDeLocationUtil.getInstance().startLocation(hashCode);

        }
    }

    @Override
    protected void initData() {
        super.initData();
        //H5地址获取
        H5ParseBean mH5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = mH5ParseBean.h5Title;
        h5Url = mH5ParseBean.h5Url;
        h5JsonData = mH5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);

        String url = Constants.getDriverH5UIUrl() + h5Url;
        // Registered before loadUrl so the page can call uploadPictures and getLocation once it
        // loads.
        webView.addJavascriptObject(new UploadDsBridgeApi(this, this), "");
        webView.loadUrl(url);
        LoadingUtils.getInstance().initLoading(this, rlvFather);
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
    protected void getViewOnClick(int id) {

    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {
        finish();
    }

    @Override
    public void openLink(Object msg) {
        H5ParseBean mH5ParseBean = H5ParseUtil.parsing(msg.toString());
        // Only the locationSetting link is handled; it opens this app's system settings page, and
        // other links do nothing.
        if (mH5ParseBean.h5Url.equals("locationSetting")) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model mSendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // When no JSON came with the intent, the page is given an empty string through
        // SendH5Model.
        if (h5JsonData != null) {
            handler.complete(mSendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(mSendH5Model.sendH5(""));
        }
    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void sendNativeData(Object msg) {

    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void successInfo(int requestId, Response mResponse) {
        // Only results from the two upload models are handled; other request ids are ignored.
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            // Copies the five image fields of the server response into a JSON object that is
            // passed to the page's nativeSendToH5 handler.
            GetBaseResponse.Body.Response response = ((GetBaseResponse) mResponse.body()).body.response;
            JSONObject json = new JSONObject();
            json.put("imageUrl", response.imageUrl);
            json.put("imgName",response.imgName);
            json.put("imgPath",response.imgPath);
            json.put("imgUrl",response.imgUrl);
            json.put("imgPkId",response.imgPkId);
            webView.callHandler("nativeSendToH5", new Object[]{json}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException e) {
        // Failures from any request reset the loading view and show the error text.
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Shows the dialog with the image and watermark flag saved by the last uploadPictures
        // call.
        PhotoUtils.instance().selectDialogShow(SubmitAddressActivity.this, imgUrl, isWatermark);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission mEvent) {
        // Events meant for other instances are ignored; a match starts a fix tagged +2, which
        // opens the picker without the TAKE extra.
        if (mEvent.containerId == hashCode()) {
            //开始定位
            UIUtils.getDialog(this,"正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode+2);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission mEvent) {
        if (mEvent.containerId == hashCode()) {
            //开始定位
            UIUtils.getDialog(this,"正在定位中。。。。");
            // Tag +1 leads to the picker branch that passes TAKE, so a camera entry is shown in
            // the grid.
            GaoDeLocationUtil.getInstance().startLocation(hashCode+1);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Only picker results for request 100, the code used when opening the grid, lead to an
        // upload.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && mIntent != null) {
            if (requestCode == 100) {
                images = (ArrayList<ImageItem>) mIntent.getSerializableExtra("extra_result_items");
                if (IsNullOrEmpty.checkListNotNull(images)){
                    // An empty path ends here without showing the loading view or uploading.
                    if (!IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                        return;
                    }
                    LoadingUtils.getInstance().show(this, 4);
                    // Only the first item is uploaded, as the select limit is 1, along with the
                    // coordinates saved from the latest +1 or +2 fix.
                    uploadImageModel.upload(SubmitAddressActivity.this, images.get(0).path, isWatermark, lat, lng, address, upDataPictureType);
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS mEventBusGPS) {
        // Each branch serves one tag: the base tag answers the page, and +1 and +2 open the
        // picker.
        if (mEventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation mapLocation = mEventBusGPS.getLocation();
            // A zero location type goes to the else branch, which completes the page's callback
            // with an empty JSON object.
            if (mapLocation.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = mapLocation.getLatitude() + "";
                sendLocation.longitude = mapLocation.getLongitude() + "";
                sendLocation.address = mapLocation.getAddress() + "";
                // Also saved in the field, so a later upload can use the address from a
                // page-requested fix.
                address = mapLocation.getAddress() + "";
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        org.json.JSONObject json = new org.json.JSONObject();
                        // The driver id from shared preferences is sent in the companyId field.
                        json.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        json.put("areaName", mapLocation.getDistrict());
                        json.put("cityName", mapLocation.getCity());
                        json.put("provName", mapLocation.getProvince());
                        json.put("lat", mapLocation.getLatitude() + "");
                        json.put("lng", mapLocation.getLongitude() + "");
                        json.put("address", mapLocation.getAddress());
                        json.put("mph", String.valueOf(mapLocation.getSpeed()));
                        json.put("direction", String.valueOf(mapLocation.getBearing()));
                        json.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + json.toString());
                        // Completes the callback stored by getLocation, returning the location as
                        // a JSON string.
                        completionHandler.complete(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any exception the page still gets an answer, as an empty JSON object.
                        org.json.JSONObject json = new org.json.JSONObject();
                        completionHandler.complete(json.toString());
                    }
                }
            } else {
                org.json.JSONObject json = new org.json.JSONObject();
                completionHandler.complete(json.toString());
    }
        }else if (mEventBusGPS.getIndex() == hashCode + 1){
            AMapLocation mapLocation = mEventBusGPS.getLocation();
            UIUtils.getDialogDismiss();
            if (mapLocation.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLatitude() + "")) {
                    lng = mapLocation.getLongitude() + "";
                    lat = mapLocation.getLatitude() + "";
                    address = mapLocation.getAddress();
                    // Limits the picker to one image; onActivityResult reads only the first item.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(SubmitAddressActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true);//标识是否显示拍照图片的位置
                    startActivityForResult(intent, 100);
                } else {
                    setPermission();
                }
            } else {
                //定位失败，提示开启定位权限
                setPermission();
            }
        }else if (mEventBusGPS.getIndex() == hashCode+2){
            AMapLocation mapLocation = mEventBusGPS.getLocation();
            UIUtils.getDialogDismiss();
            if (mapLocation.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLatitude() + "")) {
                    lng = mapLocation.getLongitude() + "";
                    lat = mapLocation.getLatitude() + "";
                    address = mapLocation.getAddress();
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(SubmitAddressActivity.this, ImageGridActivity.class);
                    // Unlike the +1 branch, no TAKE extra is set here.
                    startActivityForResult(intent, 100);
                } else {
                    setPermission();
                }
            } else {
                //定位失败，提示开启定位权限
                setPermission();
            }
        }
    }

    // 功能：定位权限通过后开始定位
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLocationPermission(EventBusLocationPermission mEventBusLocationPermission) {
        // Starts a fix on the base tag, so the result is returned to the page's getLocation
        // callback.
        if (mEventBusLocationPermission.containerId == hashCode) {
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }

    // 功能：提示用户去设置中开启定位权限
    private void setPermission() {
        CommonDialog dialog = new CommonDialog(SubmitAddressActivity.this, "系统希望获取您的地理位置信息，用来上报车辆在途地理位置，确认您是否到达指定地点。");
        dialog.show();
        dialog.setDismiss("取消");
        dialog.setSure("去开启");
        dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The confirm button opens this app's settings and closes the screen; the cancel
                // button and dismissing the dialog also close it.
                if (id == R.id.btn_stockOut) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    finish();
                } else if (id == R.id.btn_dismiss_CommonDialog) {
                    finish();
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    //监听手机的返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode) == android.view.KeyEvent.KEYCODE_BACK) {
            // Back steps through the web page's history first, and closes the screen only when
            // there is no page to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
