/*
 * Hosts a web page in a WebView for the next step of picking up a car, and answers the page's
 * bridge calls with native location, image upload, navigation and close handling. initData reads
 * the previous page's data from the intent, registers LookBringUpCarBridgeApi and loads the page.
 * Location fixes come back as EventBusGPS events keyed by the hashCode field plus an offset: 0
 * answers the page's getLocation, 1 opens the single-image picker and 2 opens the multi-image
 * picker. Picked images are uploaded one by one as car_handover_image, and each upload result is
 * pushed to the page through nativeSendToH5. The fields for location, watermark flag and image
 * count are set by one callback and read by a later one, so they carry state between these steps.
 */
package com.quabetor.ycgj.driver.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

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
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.model.UploadImageModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.DownloadPicUtil;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.utils.PhotoUtils;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.HandlerUtils;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseCheckCarBean;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseSendDataBean;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 提车页面的延伸，图片以 car_handover_image 类型上传
 */
public class BringUpCarNextActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint, HandlerUtils.OnReceiveMessageListener {
    /**
     * Identity value used as the base index for location requests and for matching the EventBusGPS
     * events that answer them.
     */
    private int hashCode = hashCode();
    /**
     * Log prefix that includes the instance's hash, so logs from two open copies of this screen
     * can be told apart.
     */
    private String TAG = "BringUpCarNextActivity:  " + hashCode();
    //选择图片的请求码
    public static final int REQUEST_CODE_SELECT = 100;
    //上传图片的model类
    UploadImageModel uploadImageModel = new UploadImageModel(this);

    private String h5Url;//H5启动子地址
    private String intentH5url;
    private String h5Title;//h5标题
    private int type;//h5传值type
    private Object h5JsonData;//h5传值的参数

    /**
     * Set by getLocation and completed in the index-0 branch of onEventBusGPS; a second
     * getLocation before the fix arrives replaces it, so only the latest caller is answered.
     */
    private CompletionHandler<Object> completionHandler;//h5传值到原生
    /**
     * Filled from the picker result in onActivityResult.
     */
    private ArrayList<ImageItem> singleCarImages; // 保存选择的数据
    /**
     * Read from the page's "isAllow" key; passed to the select dialog and to every upload.
     */
    private int isWatermark;
    /**
     * Read from the page's "docUrl" key and handed to the select dialog.
     */
    private String imageUrl = "";
    /**
     * lng, lat and address are captured from the location fix just before the picker opens, and
     * the same values are sent with each image uploaded from that pick.
     */
    private String lng;
    private String lat;
    private String address;
    /**
     * Selection limit for the multi-image picker, read from the page's "imageCount" key.
     */
    private int imageCount;
    /**
     * Delivers messages sent from the bridge's uploadPictures to handlerMessage on this activity.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);

    @Override
    protected void initData() {
        super.initData();
        //解析上个页面H5传递过来的数据
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        // h5JsonData is kept so getDataAsyn can return it when the page asks for its start data.
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        //这是加载h5的地址
        String uiUrl = Constants.getDriverH5UIUrl() + h5Url;
        // The empty namespace exposes the bridge methods to the page without a prefix. Passing
        // this activity as the callback interface routes the base bridge's calls to the overrides
        // below. The bridge is registered before loadUrl so the page can call it as soon as it
        // runs.
        webView.addJavascriptObject(new LookBringUpCarBridgeApi(this, this), "");
        webView.loadUrl(uiUrl);
    }

    @Override
    public void handlerMessage(Message message) {
        // Only message 200, sent by uploadPictures, is handled; it shows the photo select dialog
        // using the docUrl and watermark flag the page supplied.
        switch (message.what) {
            case 200:
                PhotoUtils.instance().selectDialogShow(this, imageUrl, isWatermark);
                break;
        }
    }

    @Override
    protected void getViewOnClick(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The title bar's back button always closes the screen, unlike the hardware back key, which
     * steps through WebView history first.
     */
    @Override
    protected void initListener() {
        //自定义布局的左侧返回按钮
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    //h5发送信息的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCloseSendDataBean eventBusBean) {
        // Forwards the event payload to the page's nativeSendToH5 handler; the page's reply is
        // only logged.
        webView.callHandler("nativeSendToH5", new Object[]{eventBusBean.object}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                LogUtil.i(TAG, ",onValue: " + retValue);
            }
        });
    }

    /**
     * 带回调的关闭
     *
     * @param object 回传给上个页面的数据
     */
    @Override
    public void closeWithCallback(Object object) {
        // The payload's string form is parsed as JSON and posted as EventBusCloseCheckCarBean for
        // the screen that opened this one. If parsing fails, nothing is posted but the screen
        // still finishes.
        LogUtil.i(TAG, ",closeWithCallback: " + object.toString());
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            EventBus.getDefault().post(new EventBusCloseCheckCarBean(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 打开新的H5界面
     */
    @Override
    public void openLink(Object data) {
        // Routes on the parsed h5Url value: "lookBringUpCar" and "checkStandard" each open their
        // screen with the raw data string as INTENT_H5_MESSAGE, which that screen parses again.
        // Any other value opens nothing.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(this, LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());//参数一intent跳转页面的传值key，参数二intent跳转页面的传值value
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("checkStandard")) {
            Intent intent = new Intent(this, CheckStandardActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());//参数一intent跳转页面的传值key，参数二intent跳转页面的传值value
            startActivity(intent);
        }
    }

    /**
     * 各页面的数据请求
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        // Ignores the data argument and returns the start data from the intent wrapped by
        // SendH5Model, or an empty string when there was none.
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    /**
     * 输出日志
     */
    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    /**
     * 获取缓存
     */
    @Override
    public void getNativeCache(Object data, final CompletionHandler<Object> handler) {

    }

    /**
     * 保存图片到相册
     */
    @Override
    public void sendNativeData(Object data) {
        // Reads "picPath" and saves that image through DownloadPicUtil. If the key is missing or
        // the payload is not JSON, the exception is caught and nothing is saved.
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            String localImageFilePath = jsonObject.getString("picPath");
            if (IsNullOrEmpty.checkIsStringNotNull(localImageFilePath)) {
                DownloadPicUtil.getInstance().downloadImage(this, localImageFilePath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置TOKEN
     */
    @Override
    public void setToken(Object data) {

    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Only upload responses are handled. The loading status set to 4 before the upload is set
        // to 0 here, once per response.
        if (requestId == uploadImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            // The four image fields of the response body are copied into a new JSON object, so
            // each uploaded image produces its own message to the page.
            GetBaseResponse.Body.Response response1 = ((GetBaseResponse) response.body()).body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", response1.imageUrl);
                jsonObject.put("imgName", response1.imgName);
                jsonObject.put("imgPath", response1.imgPath);
                jsonObject.put("imgUrl", response1.imgUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException object) {
        // Does not check requestId, so any failed request resets the loading status and shows the
        // server's message.
        LoadingUtils.getInstance().show(this, 0);
        mToast(object.message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through WebView history; the activity handles it only when
        // there is no page to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //单张图片的h5Api相关方法
    private class LookBringUpCarBridgeApi extends BaseDsBridgeApi {
        LookBringUpCarBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        /**
         * 获取原生的地理位置信息
         */
        @JavascriptInterface
        public void getLocation(Object object, CompletionHandler<Object> handler) {
            // The result does not come back here. It arrives later as an EventBusGPS event with
            // index hashCode, and onEventBusGPS completes the stored handler.
            LogUtil.i(TAG, ",getLocation: 走了吗");
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }

        @JavascriptInterface
        public void uploadPictures(Object data) {
            // The keys are read in order type, imageCount, docUrl, isAllow. A missing key throws
            // and stops parsing there, so later fields keep their previous values, yet message 200
            // is still sent. For example, {"type":1,"imageCount":3} leaves imageUrl at "" and
            // isWatermark at its old value.
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                type = jsonObject.getInt("type");
                imageCount = jsonObject.getInt("imageCount");
                imageUrl = jsonObject.getString("docUrl");
                isWatermark = jsonObject.getInt("isAllow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + data.toString());
            LogUtil.i(TAG, ",uploadPictures: " + isWatermark);
            handler.sendEmptyMessage(200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission bean) {
        // Storage-permission result for this screen: shows a progress dialog and asks for a fix
        // with index hashCode + 2, which leads to the multi-image picker.
        if (bean.containerId == hashCode()) { // 判断eventbus回传值是否属于本容器
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission bean) {
        // Permission result for this screen: asks for a fix with index hashCode + 1, which leads
        // to the single-image picker.
        if (bean.containerId == hashCode()) { // 判断eventbus回传值是否属于本容器
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS bean) {
        if (bean.getIndex() == hashCode) {
            //H5请求的定位
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation mapLocation = bean.getLocation();
            // A location type of 0 is treated as no fix, and the page gets "{}".
            if (mapLocation.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = mapLocation.getLatitude() + "";
                sendLocation.longitude = mapLocation.getLongitude() + "";
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // companyId comes from the stored "driverId" preference, defaulting to an
                        // empty string.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", mapLocation.getDistrict());
                        jsonObject.put("cityName", mapLocation.getCity());
                        jsonObject.put("provName", mapLocation.getProvince());
                        jsonObject.put("lat", mapLocation.getLatitude() + "");
                        jsonObject.put("lng", mapLocation.getLongitude() + "");
                        jsonObject.put("address", mapLocation.getAddress());
                        jsonObject.put("mph", String.valueOf(mapLocation.getSpeed()));
                        jsonObject.put("direction", String.valueOf(mapLocation.getBearing()));
                        jsonObject.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());
                        // The page receives the JSON as a string. The catch below also completes
                        // the handler, with "{}", so an exception while building the object still
                        // answers the page.
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        JSONObject jsonObject = new JSONObject();
                        completionHandler.complete(jsonObject.toString());
                    }
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        } else if (bean.getIndex() == hashCode + 1) {//单张图片上传使用的定位
            AMapLocation mapLocation = bean.getLocation();
            UIUtils.getDialogDismiss();
            if (mapLocation.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLatitude() + "")) {
                    lng = mapLocation.getLongitude() + "";
                    lat = mapLocation.getLatitude() + "";
                    address = mapLocation.getAddress();
                    ImagePicker.getInstance().setSelectLimit(1);   //打开多选,这里做单选
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }
        } else if (bean.getIndex() == hashCode + 2) {//多张图片上传使用的定位
            AMapLocation mapLocation = bean.getLocation();
            UIUtils.getDialogDismiss();
            if (mapLocation.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(mapLocation.getLatitude() + "")) {
                    lng = mapLocation.getLongitude() + "";
                    lat = mapLocation.getLatitude() + "";
                    address = mapLocation.getAddress();
                    ImagePicker.getInstance().setSelectLimit(imageCount);   //打开多选,这里做多选
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }
        }
    }


    /**
     * Explains why location is needed. The confirm button opens this app's system settings page
     * and then finishes the screen; the dismiss button and cancelling the dialog just finish it.
     */
    private void setPermission() {
        CommonDialog commonDialog = new CommonDialog(this, "系统希望获取您的地理位置信息，用来上报车辆在途地理位置，确认您是否到达指定地点。");
        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("去开启");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_stockOut:
                        //跳转原生的权限管理界面
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", BringUpCarNextActivity.this.getPackageName(), null));
                        startActivityForResult(intent, 1);
                        finish();
                        break;
                    case R.id.btn_dismiss_CommonDialog:
                        finish();
                        break;
                }
            }
        });
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    // 选择图片后的回调地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results for REQUEST_CODE_SELECT are handled. Each picked image with a
        // non-empty path is uploaded separately, with the same watermark flag and location. For
        // example, picking 3 images starts 3 uploads, which lead to 3 successInfo calls and 3
        // messages to the page.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                singleCarImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (IsNullOrEmpty.checkListNotNull(singleCarImages)) {
                    for (int i = 0; i < singleCarImages.size(); i++) {
                        if (IsNullOrEmpty.checkIsStringNotNull(singleCarImages.get(i).path)) {
                            LoadingUtils.getInstance().show(this, 4);
                            uploadImageModel.upload(this, singleCarImages.get(i).path, isWatermark, lat, lng, address, "car_handover_image");
                        }
                    }
                }
            }
        }
    }
}
