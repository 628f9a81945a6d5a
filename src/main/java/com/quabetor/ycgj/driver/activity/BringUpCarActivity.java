/*
 * Hosts a driver-side H5 page in a WebView and answers its bridge calls for location, photo upload
 * and per-car draft caching. The inner bridge object and the BaseDsBridgeApiInterface callbacks
 * receive the page's calls. Location requests go to GaoDeLocationUtil with an index built from
 * this activity's hash code, and onEventBusGPS routes each fix by that index either back to the
 * page or on to the image picker. Picked images go through UploadImageModel, and successInfo
 * pushes the server's image fields to the page. Drafts are stored under the "SP_MAP_SENDCAR"
 * preference as a map keyed by stored phone number plus srcCarId: sendNativeData writes them,
 * close and closeWithCallback remove them, and getDataAsyn reads them back.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.SendLocation;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.model.UploadImageModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.utils.PhotoUtils;
import com.quabetor.ycgj.affairs.utils.SystemUtil;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 提车 H5 页面，处理 H5 与原生之间的交互
 */
public class BringUpCarActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint, HandlerUtils.OnReceiveMessageListener {

    private String h5Title;
    private String h5Url;
    /**
     * Page payload from the launching intent; getDataAsyn falls back to it whenever no cached
     * draft applies.
     */
    private Object h5JsonData;
    private String TAG = "BringUpCarActivity:  " + hashCode();
    /**
     * Base index for location requests. The index itself marks a page getLocation call, +1 a
     * camera shot and +2 an album pick, and onEventBusGPS dispatches on which one comes back; it
     * also lets this instance ignore events meant for others.
     */
    private int hashCode = hashCode();
    /**
     * Pending page callback saved by getLocation and completed in the first branch of
     * onEventBusGPS; only the latest one is kept.
     */
    private CompletionHandler<Object> completionHandler;
    /**
     * Set from the camera or album location fix just before the picker opens, then passed along
     * with every image upload.
     */
    private String lat;
    private String lng;
    private String address;
    /**
     * Set by uploadPictures from the page's "docUrl" and handed to the select dialog.
     */
    private String imageUrl = "";
    /**
     * Set by uploadPictures; onActivityResult uses it to choose which image list receives the
     * picked images, and any value it does not test means nothing is uploaded.
     */
    private int type;
    private int isWatermark;
    /**
     * Album selection limit set by uploadPictures; the camera path always uses a limit of 1.
     */
    private int imageCount;
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    UploadImageModel uploadImageModel = new UploadImageModel(this);
    /**
     * Request code for both ImageGridActivity launches; onActivityResult ignores results with any
     * other code.
     */
    public final static int REQUEST_CODE_SELECT = 100;
    /**
     * Lets uploadPictures, which runs from the WebView's JavaScript bridge, hand the dialog work
     * to handlerMessage through a message.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);
    private ArrayList<ImageItem> singleCarImages;
    private ArrayList<ImageItem> idCardImages;
    /**
     * Set to 1 by the title-bar back button; the next sendNativeData then finishes the activity
     * after it stores the data.
     */
    private int finsh = 0;//判断是否是返回键


    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    protected void initData() {
        super.initData();
        //解析数据
        H5ParseBean parseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = parseBean.h5Title;
        h5Url = parseBean.h5Url;
        h5JsonData = parseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        //拼接h5页面
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // The bridge object is registered with an empty namespace before loadUrl, so its methods
        // are already in place when the page starts calling.
        webView.addJavascriptObject(new UploadAuthDsBridgeApi(this, this), "");
        webView.loadUrl(url);

        // The loading overlay is attached to the root layout here; the upload paths and their
        // result callbacks later call show on it.
        LoadingUtils.getInstance().initLoading(this, rlvFather);
    }


    @Override
    public void handlerMessage(Message message) {

        // Message 200 is the one uploadPictures posts; it opens the PhotoUtils select dialog with
        // the page's document image URL and watermark flag.
        switch (message.what) {
            case 200:
                PhotoUtils.instance().selectDialogShow(this,imageUrl,isWatermark);
                break;
        }
    }

    /**
     * Builds an album/camera chooser; each choice opens a permission activity tagged with this
     * activity's hash code, and the result comes back over EventBus to the matching
     * onEventMainThread handler.
     */
    private void selectDialogShow() {
        List<String> item2 = new ArrayList<>();
        item2.add("相册");
        item2.add("拍照");

        SelectDialog selectDialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    //相册
                    Intent albumUploadIntent = new Intent(BringUpCarActivity.this, PermissionExternalStorageActivity.class);
                    albumUploadIntent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, BringUpCarActivity.this.hashCode());
                    startActivity(albumUploadIntent);

                } else if (position == 1) {
                    //拍照
                    Intent cameraUploadIntent = new Intent(BringUpCarActivity.this, PermissionCameraActivity.class);
                    cameraUploadIntent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, BringUpCarActivity.this.hashCode());
                    startActivity(cameraUploadIntent);

                }


            }
        }, item2);
        selectDialog.show();
        // For type 99 the dialog also shows the page's document image with an empty description.
        if (type == 99) {
            selectDialog.showImage(imageUrl);
            selectDialog.showDescribe("");

        }

    }

    /**
     * 接收相册权限回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission bean) {
        // Every subscribed instance receives the event, so only one carrying this hash code is
        // handled. Album permission leads to a location fix with index +2, which onEventBusGPS
        // turns into a multi-select album pick; the progress dialog stays up until that fix
        // arrives.
        if (bean.containerId == hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 2);
        }
    }

    /**
     * 接收拍照权限回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission bean) {
        // Camera permission leads to a fix with index +1, which onEventBusGPS turns into a single
        // camera shot.
        if (bean.containerId == hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 1);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results with REQUEST_CODE_SELECT and a non-null intent are handled. Type 11
        // or 99 stores the picks in singleCarImages, 12 to 14 in idCardImages; both then upload
        // each non-empty path on its own, with the stored location and the same "check_car_image"
        // label.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                if (type == 11 || type == 99) {
                    //返回所有图片
                    singleCarImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(singleCarImages)) {
                        for (int i = 0; i < singleCarImages.size(); i++) {
                            if (IsNullOrEmpty.checkIsStringNotNull(singleCarImages.get(i).path)) {//防止属性为空
                                LoadingUtils.getInstance().show(this, 4);
                                // One upload per image, so with three picks successInfo runs three
                                // times and the page gets three separate "nativeSendToH5" calls.
                                uploadImageModel.upload(this, singleCarImages.get(i).path, isWatermark, lat, lng, address, "check_car_image");
                            }
                        }
                    }
                }
                if ((type == 12 || type == 13) || type == 14) {
                    //返回所有图片
                    idCardImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(idCardImages)) {
                        for (int i = 0; i < idCardImages.size(); i++) {
                            if (IsNullOrEmpty.checkIsStringNotNull(idCardImages.get(i).path)) {//防止属性为空
                                LoadingUtils.getInstance().show(this, 4);
                                uploadImageModel.upload(this, idCardImages.get(i).path, isWatermark, lat, lng, address, "check_car_image");
                            }
                        }
                    }
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS bus) {
        // Three index values are handled: the base index answers a page getLocation call, +1 opens
        // the camera and +2 opens the album.
        if (bus.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            //准备数据
            AMapLocation map = bus.getLocation();
            // A location type other than 0 is treated as a fix; type 0 sends the page an empty
            // JSON object so its callback still completes.
            if (map.getLocationType() != 0) {
                //定位成功
                SendLocation sendLocation = new SendLocation();
                //经纬度
                sendLocation.latitude = map.getLatitude() + "";
                sendLocation.longitude = map.getLongitude() + "";
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        JSONObject object = new JSONObject();
                        // companyId is filled from the stored "driverId" value, not from the
                        // location.
                        object.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        object.put("areaName", map.getDistrict());
                        object.put("cityName", map.getCity());
                        object.put("provName", map.getProvince());
                        object.put("lat", map.getLatitude() + "");
                        object.put("lng", map.getLongitude() + "");
                        object.put("address", map.getAddress());
                        object.put("mph", map.getSpeed() + "");
                        object.put("direction", map.getBearing() + "");
                        object.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + object.toString());
                        completionHandler.complete(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building the reply throws, the page still receives "{}" so its
                        // pending call does not hang.
                        JSONObject object = new JSONObject();
                        completionHandler.complete(object.toString());
                    }

                }
            } else {
                JSONObject object = new JSONObject();
                completionHandler.complete(object.toString());
            }

        } else if (bus.getIndex() == hashCode + 1) {

            AMapLocation map = bus.getLocation();
            // The "locating" dialog opened by the permission handler is dismissed whether or not
            // the fix succeeded.
            UIUtils.getDialogDismiss();
            if (map.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(map.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(map.getLatitude() + "")) {
                    lng = map.getLongitude() + "";
                    lat = map.getLatitude() + "";
                    address = map.getAddress();
                    // The camera path allows one image and opens the picker straight in camera
                    // mode; a failed fix shows the location-permission dialog instead.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent1 = new Intent(this, ImageGridActivity.class);
                    intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 直接打开相机拍照
                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                } else {
                    setPermission();

                }
            } else {
                setPermission();
            }

        } else if (bus.getIndex() == hashCode + 2) {
            AMapLocation map = bus.getLocation();
            UIUtils.getDialogDismiss();
            if (map.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(map.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(map.getLatitude() + "")) {
                    lng = map.getLongitude() + "";
                    lat = map.getLatitude() + "";
                    address = map.getAddress();
                    // The album path allows up to imageCount images as requested by the page; a
                    // failed fix again falls back to setPermission.
                    ImagePicker.getInstance().setSelectLimit(imageCount);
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
     * Explains why location is needed and offers the app's settings page. Every outcome ends this
     * activity: btn_stockOut opens settings and then finishes, while the dismiss button or
     * cancelling the dialog finishes directly.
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
                        // 打开应用详情设置页
                        Intent intents = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intents.setData(uri);
                        startActivityForResult(intents, 1);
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
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; default back handling runs only when the
        // page has nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Responds only to the request ids of the two upload models. The five image fields from
        // the response body are copied into JSON and sent to the page; if a put throws, the fields
        // added so far are still sent.
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            GetBaseResponse.Body.Response response1 = ((GetBaseResponse) response.body()).body.response;
            JSONObject object = new JSONObject();
            try {
                object.put("imageUrl", response1.imageUrl);
                object.put("imgName", response1.imgName);
                object.put("imgPath", response1.imgPath);
                object.put("imgUrl", response1.imgUrl);
                object.put("imgPkId", response1.imgPkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{object}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException e) {
        // Runs for any failed request regardless of id: resets the loading overlay and shows the
        // error message as a toast.
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
    }


    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The left title-bar button does not finish here. It marks finsh and asks the page
                // to run "listRefresh"; the activity closes only when sendNativeData next runs.
                finsh = 1;//点击左边返回键
                webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {
                        LogUtil.i(TAG, ",onValue: " + retValue);
                    }
                });
            }
        });
    }


    @Override
    public void close(Object data) {
        // Removes the current driver's draft for this car. With phone "P1" and srcCarId "C9" the
        // key "P1C9" is dropped through the iterator, so removal during the loop is allowed. Every
        // other value is rewrapped as a JSONObject before the map is written back as its toString
        // text, the same form sendNativeData writes. A missing srcCarId throws and leaves the
        // cache unchanged.
        try {
            JSONObject object = new JSONObject(data.toString());
            String carId = object.getString("srcCarId");
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
            if (IsNullOrEmpty.checkIsStringNotNull(carId)) {
                String string = SPUtil.instance().getStringKey("SP_MAP_SENDCAR", "");
                if (IsNullOrEmpty.checkIsStringNotNull(string)) {
                    Map<String, Object> value = SystemUtil.getValue(string);
                    for (Iterator<String> iterator = value.keySet().iterator(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        if ((phoneNumber + carId).equals(key)) {
                            iterator.remove();
                        } else {
                            value.put(key, new JSONObject((Map<String, Object>) value.get(key)));
                        }
                    }
                    SPUtil.instance().setStringKey("SP_MAP_SENDCAR", value.toString());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeWithCallback(Object data) {
        // Same cache removal as close, but the activity always finishes afterwards, even when
        // parsing the data fails.
        try {
            JSONObject object = new JSONObject(data.toString());
            String carId = object.getString("srcCarId");
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
            if (IsNullOrEmpty.checkIsStringNotNull(carId)) {
                String string = SPUtil.instance().getStringKey("SP_MAP_SENDCAR", "");
                if (IsNullOrEmpty.checkIsStringNotNull(string)) {
                    Map<String, Object> value = SystemUtil.getValue(string);
                    for (Iterator<String> iterator = value.keySet().iterator(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        if ((phoneNumber + carId).equals(key)) {
                            iterator.remove();
                        } else {
                            value.put(key, new JSONObject((Map<String, Object>) value.get(key)));
                        }
                    }
                    SPUtil.instance().setStringKey("SP_MAP_SENDCAR", value.toString());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void openLink(Object data) {
        //解析剩下页面id，作对应跳转
        if (H5ParseUtil.parsing(data.toString()).h5Url.equals("bringUpCarNext")) {
            Intent intent = new Intent(this, BringUpCarNextActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // Decides what the page receives when it asks for its starting data. A null payload sends
        // an empty string, and any JSON error falls back to the intent payload.
        if (h5JsonData != null) {
            try {
                int num = 0;
                JSONObject object = new JSONObject(h5JsonData.toString());
                String carId = object.getString("srcCarId");
                //车架号
                String carVin = object.getString("carVin");
                int isCheck = object.getInt("isCheck");
                // An isCheck of 1 sends the intent payload unchanged and skips the cache.
                if (isCheck == 1) {
                    handler.complete(sendH5Model.sendH5(h5JsonData));
                } else {
                    // Otherwise the cached draft for phone number plus srcCarId is preferred over
                    // the intent payload.
                    String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
                    String string = SPUtil.instance().getStringKey("SP_MAP_SENDCAR", "");
                    if (IsNullOrEmpty.checkIsStringNotNull(string)) {
                        Map<String, Object> value = SystemUtil.getValue(string);
                        for (Iterator<String> iterator = value.keySet().iterator(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            if ((phoneNumber + carId).equals(key)) {
                                Object o = value.get(key);
                                JSONObject js = new JSONObject((Map<String, Object>) o);
                                // If the cached carVin differs from the intent's, both carVin and
                                // editCarVin take the intent's value; cached "A" and intent "B"
                                // sends the draft with carVin "B" and editCarVin "B".
                                if (!js.get("carVin").equals(carVin)) {
                                    js.put("carVin", carVin);
                                    js.put("editCarVin", carVin);
                                }
                                handler.complete(sendH5Model.sendH5(js));
                                // The break stops counting, so num stays below the map size and
                                // the fallback below is skipped.
                                break;
                            } else {
                                // num counts keys that did not match this driver and car.
                                num++;
                            }
                        }
                        // Nothing matched, and this includes an empty map (0 == 0), so H5 gets the
                        // data from the intent. If any JSON field is missing, the intent data is
                        // sent as well.
                        if (num == value.size()) {
                            handler.complete(sendH5Model.sendH5(h5JsonData));
                        }

                    } else {
                        handler.complete(sendH5Model.sendH5(h5JsonData));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.complete(sendH5Model.sendH5(h5JsonData));
            }
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }


    @Override
    public void sendNativeData(Object data) {
        // Saves the page's data as this driver's draft for the car. A matching key has its value
        // replaced with the new object, and every other value is rewrapped as a JSONObject.
        try {
            JSONObject object = new JSONObject(data.toString());
            String carId = object.getString("srcCarId");
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
            if (IsNullOrEmpty.checkIsStringNotNull(carId)) {
                String string = SPUtil.instance().getStringKey("SP_MAP_SENDCAR", "");
                if (IsNullOrEmpty.checkIsStringNotNull(string)) {
                    Map<String, Object> value = SystemUtil.getValue(string);
                    int num = 0;
                    for (String key : value.keySet()) {
                        if ((phoneNumber + carId).equals(key)) {
                            value.put(key, object);
                        } else {
                            value.put(key, new JSONObject((Map<String, Object>) value.get(key)));
                            num++;
                        }
                    }
                    // If every key was a non-match, the entry is new: with keys "P1C1" and "P1C2"
                    // and data for "C3", num is 2, equal to the size, so "P1C3" is added.
                    if (num == value.size()) {
                        value.put(phoneNumber + carId, object);
                    }
                    SPUtil.instance().setStringKey("SP_MAP_SENDCAR", value.toString());

                } else {
                    // No cache yet, so a new single-entry map is written.
                    Map<String, JSONObject> map = new HashMap<>();
                    map.put(phoneNumber + carId, object);
                    SPUtil.instance().setStringKey("SP_MAP_SENDCAR", map.toString());
                }

            }
            // Finishes only after the save when the title-bar back button started the exit; a
            // missing srcCarId throws first and skips this.
            if (finsh == 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 供 H5 调用的原生接口：定位与选图上传
     */
    private class UploadAuthDsBridgeApi extends BaseDsBridgeApi {

        public UploadAuthDsBridgeApi(BaseFrameworkActivity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object object, CompletionHandler<Object> handler) {

            LogUtil.i(TAG, ",getLocation: 走了吗");
            // The reply comes back through the base-index branch of onEventBusGPS; a second call
            // before the fix arrives replaces the earlier handler.
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }


        /**
         * 上传图片数量
         *
         * @param object
         */
        @JavascriptInterface
        public void uploadPictures(Object object) {
            try {
                // Fields are read in order type, imageCount, docUrl, isAllow; if one is missing,
                // the rest keep their previous values, and the dialog message is still posted.
                JSONObject json = new JSONObject(object.toString());
                type = json.getInt("type");
                imageCount = json.getInt("imageCount");
                imageUrl = json.getString("docUrl");
                isWatermark = json.getInt("isAllow");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + object.toString());
            LogUtil.i(TAG, ",uploadPictures: " + isWatermark);
            // The dialog is opened through message 200 and handlerMessage rather than directly
            // from this bridge method.
            BringUpCarActivity.this.handler.sendEmptyMessage(200);

        }
    }

}
