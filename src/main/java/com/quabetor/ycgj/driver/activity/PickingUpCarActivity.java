/*
 * Hosts an H5 page for picking up a car and connects it to native location, photo selection, image
 * upload and a per-car data cache. The page's uploadPictures call stores the picture settings and
 * posts message 200, whose handler shows the PhotoUtils selection dialog. A permission event
 * carrying this activity's hash code then starts a location request, and the location result opens
 * the image picker. onActivityResult uploads each picked path with the saved coordinates, and
 * successInfo sends the server's image data back through nativeSendToH5. Location requests are
 * told apart by id: hashCode answers the page's getLocation, while hashCode + 1 and hashCode + 2
 * lead to the two picker launches. Page data is cached in shared preferences under SP_MAP_PICKING,
 * keyed by phone number plus srcCarId; sendNativeData writes the cache and getDataAsyn reads it.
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

public class PickingUpCarActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint, HandlerUtils.OnReceiveMessageListener {

    /**
     * Request code for both image picker launches; onActivityResult handles only results that
     * carry it.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    private String TAG = "PickingUpCarActivity:  " + this.hashCode();

    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    /**
     * Base id for location requests: adding 0, 1 or 2 to it selects which branch of onEventBusGPS
     * handles the result. The permission events' containerId is compared with the same value.
     */
    private int hashCode = this.hashCode();
    /**
     * Upload mode set by the page's uploadPictures call; only 20 and 99 lead to an upload in
     * onActivityResult.
     */
    private int type;
    /**
     * Selection limit sent by the page; it is applied to the picker only on the hashCode + 2 path.
     */
    private int imageCount;
    /**
     * Filled from the location result that opens the picker, and sent along with every upload.
     */
    private String lng, lat, address;
    private String imageUrl = "";
    /**
     * Watermark flag read from the page's isAllow key; it is passed both to the selection dialog
     * and to each upload.
     */
    private int isWatermark;
    private ArrayList<ImageItem> singleCarImages;
    /**
     * Callback saved by the page's getLocation call and completed when the hashCode location
     * result arrives; a newer getLocation call replaces it.
     */
    private CompletionHandler<Object> completionHandler;
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    UploadImageModel uploadImageModel = new UploadImageModel(this);

    /**
     * Routes posted messages back to handlerMessage; uploadPictures posts message 200 through it.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);
    /**
     * Set to 1 by the left title button, so that the next sendNativeData call finishes the
     * activity after caching.
     */
    private int finsh = 0;

    @Override
    protected void initData() {
        super.initData();
        // The intent extra carries the title, the relative page path and the start-up JSON data,
        // which getDataAsyn later hands to the page.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        titleBar.setTitleContent(h5Title);

        String url = Constants.getDriverH5UIUrl() + h5Url;
        // Registers the bridge object under the empty namespace, so the page calls getLocation and
        // uploadPictures without a prefix.
        webView.addJavascriptObject(new UploadAuthDsBridgeApi(this, this), "");
        webView.loadUrl(url);

        // Prepares the loading overlay inside rlvFather; onActivityResult shows it with state 4,
        // and successInfo or failedInfo reset it with state 0.
        LoadingUtils.getInstance().initLoading(this, rlvFather);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // Message 200 from uploadPictures opens the photo selection dialog with the
                // document address and watermark flag the page just sent.
                PhotoUtils.instance().selectDialogShow(this, imageUrl, isWatermark);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission event) {
        // Only events for this activity's own hash code are handled; the location result with id
        // hashCode + 2 then opens the picker with imageCount as the selection limit.
        if (event.containerId == this.hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        // A matching event starts a location request with id hashCode + 1, whose result opens the
        // picker with the TAKE extra set to true.
        if (event.containerId == this.hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 1);
        }
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Instead of closing at once, the button marks the activity for finishing and asks
                // the page to refresh its list through listRefresh; the finish itself happens in
                // sendNativeData.
                finsh = 1;
                webView.callHandler("listRefresh", new Object[]{""}, new OnReturnValue<String>() {
                    @Override
                    public void onValue(String val) {
                        LogUtil.i(TAG, ",onValue: " + val);
                    }
                });

            }
        });
    }

    @Override
    public void setToken(Object data) {

    }

    @Override
    public void close(Object data) {
        finish();
    }

    @Override
    public void closeWithCallback(Object data) {
        finish();
    }

    @Override
    public void openLink(Object data) {

    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();

        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);

        // Without start-up data the page gets an empty string. Otherwise the cache entry for phone
        // number plus srcCarId, if there is one, is sent in place of the start-up data.
        if (h5JsonData != null) {
            try {
                JSONObject object = new JSONObject(h5JsonData.toString());
                String srcCarId = object.getString("srcCarId");
                String carVin = object.getString("carVin");
                // Read only so that a missing logisticsCarId throws; the catch block then sends
                // the unmodified start-up data, as it also does when srcCarId or carVin is
                // missing.
                object.getString("logisticsCarId");

                String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");

                String s = SPUtil.instance().getStringKey("SP_MAP_PICKING", "");
                int index = 0;
                if (IsNullOrEmpty.checkIsStringNotNull(s)) {
                    // index counts the cache keys that do not match. If every key misses, for
                    // example 3 misses in a map of 3, the start-up data is sent unchanged.
                    Map<String, Object> value = SystemUtil.getValue(s);
                    for (String key : value.keySet()) {
                        if ((phoneNumber + srcCarId).equals(key)) {
                            Object o = value.get(key);
                            JSONObject object1 = new JSONObject((Map) o);

                            // A cached entry keeps its page data but takes the current carVin;
                            // when the two differ, editCarVin is also set to the new value.
                            if (!object1.get("carVin").equals(carVin)) {
                                object1.put("carVin", carVin);
                                object1.put("editCarVin", carVin);
                            }
                            handler.complete(sendH5Model.sendH5(object1));
                        } else {
                            index++;
                        }
                    }

                    if (index == value.size()) {
                        handler.complete(sendH5Model.sendH5(h5JsonData));
                    }
                } else {
                    handler.complete(sendH5Model.sendH5(h5JsonData));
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
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    @Override
    public void sendNativeData(Object data) {
        //按 手机号+srcCarId 缓存H5传来的数据
        int index = 0;
        try {
            // The page must send JSON that contains srcCarId; otherwise the JSONException is
            // caught, nothing is cached and the pending finish is skipped.
            JSONObject json = new JSONObject(data.toString());
            String srcCarId = json.getString("srcCarId");
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");

            // An empty srcCarId means nothing is cached, but the finish check below still runs.
            if (IsNullOrEmpty.checkIsStringNotNull(srcCarId)) {
                String s = SPUtil.instance().getStringKey("SP_MAP_PICKING", "");

                if (IsNullOrEmpty.checkIsStringNotNull(s)) {
                    Map<String, Object> value = SystemUtil.getValue(s);
                    // Rewrites the whole map: the matching key takes the new page JSON, and every
                    // other entry, read back as a Map, is wrapped again as a JSONObject so it is
                    // saved in JSON form.
                    for (String key : value.keySet()) {
                        if ((phoneNumber + srcCarId).equals(key)) {
                            value.put(key, json);
                        } else {
                            value.put(key, new JSONObject((Map) value.get(key)));
                            index++;
                        }
                    }
                    // When no existing key matched, the new entry is added to the map.
                    if (index == value.size()) {
                        value.put(phoneNumber + srcCarId, json);
                    }

                    // The map's toString text is what gets stored, and it is what getDataAsyn
                    // later passes to SystemUtil.getValue.
                    SPUtil.instance().setStringKey("SP_MAP_PICKING", value.toString());
                } else {
                    // First entry: a fresh map holds only this page data.
                    Map value = new HashMap();
                    value.put(phoneNumber + srcCarId, json);
                    SPUtil.instance().setStringKey("SP_MAP_PICKING", value.toString());
                }
            }

            // This call closes the screen only after the left title button was pressed, and only
            // once the data is saved.
            if (finsh == 1) {
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS event) {
        // Id hashCode answers the page's getLocation. A located fix is returned as JSON with
        // district, city, province, coordinates, address, speed and bearing; a location type of 0
        // returns an empty JSON object.
        if (event.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            JSONObject jsonObject;
            AMapLocation aMapLocation = event.getLocation();
            if (aMapLocation.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = "" + aMapLocation.getLatitude();
                sendLocation.longitude = "" + aMapLocation.getLongitude();//经纬度
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        jsonObject = new JSONObject();
                        // companyId is filled from the stored driverId.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", aMapLocation.getDistrict());
                        jsonObject.put("cityName", aMapLocation.getCity());
                        jsonObject.put("provName", aMapLocation.getProvince());
                        jsonObject.put("lat", "" + aMapLocation.getLatitude());
                        jsonObject.put("lng", "" + aMapLocation.getLongitude());
                        jsonObject.put("address", aMapLocation.getAddress());
                        jsonObject.put("mph", String.valueOf(aMapLocation.getSpeed()));//			    m/s
                        jsonObject.put("direction", String.valueOf(aMapLocation.getBearing()));//角度
                        jsonObject.put("condition ", "");

                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        // A failure while building the object still completes the page's callback,
                        // with an empty object.
                        e.printStackTrace();
                        jsonObject = new JSONObject();
                        completionHandler.complete(jsonObject.toString());
                    }

                }
            } else {
                jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        } else if (event.getIndex() == hashCode + 1) {
            AMapLocation aMapLocation = event.getLocation();
            UIUtils.getDialogDismiss();
            if (aMapLocation.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(aMapLocation.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(aMapLocation.getLatitude() + "")) {
                    lng = aMapLocation.getLongitude() + "";
                    lat = aMapLocation.getLatitude() + "";
                    address = aMapLocation.getAddress();

                    Intent intent1 = new Intent(PickingUpCarActivity.this, ImageGridActivity.class);
                    // This path sets TAKE to true and leaves the selection limit unchanged.
                    intent1.putExtra("TAKE", true);
                    PickingUpCarActivity.this.startActivityForResult(intent1, REQUEST_CODE_SELECT);
                } else {
                    this.setPermission();
                }
            } else {
                this.setPermission();
            }
        } else if (event.getIndex() == hashCode + 2) {
            AMapLocation aMapLocation = event.getLocation();
            UIUtils.getDialogDismiss();
            if (aMapLocation.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(aMapLocation.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(aMapLocation.getLatitude() + "")) {
                    lng = aMapLocation.getLongitude() + "";
                    lat = aMapLocation.getLatitude() + "";
                    address = aMapLocation.getAddress();

                    // This path applies the page's imageCount as the selection limit before
                    // opening the picker.
                    ImagePicker.getInstance().setSelectLimit(imageCount);
                    Intent intent = new Intent(PickingUpCarActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    this.setPermission();
                }
            } else {
                this.setPermission();
            }
        }
    }

    /**
     * H5 调用上传图片
     * type 20 / 99 走单张上传
     * imageCount 图片选择数量
     * docUrl   传给选择弹框的地址
     * isAllow  水印标记
     */

    private class UploadAuthDsBridgeApi extends BaseDsBridgeApi {
        public UploadAuthDsBridgeApi(BaseFrameworkActivity baseFrameworkActivity, BaseDsBridgeApiInterface baseActivity) {
            super(baseFrameworkActivity, baseActivity);
        }

        @JavascriptInterface
        public void getLocation(Object data, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            // Keeps the callback for onEventBusGPS; the location id hashCode routes the result to
            // the branch that completes it.
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }

        @JavascriptInterface
        public void uploadPictures(Object json) {
            JSONObject h5JsonDada = null;
            // If a key is missing, that field and the fields read after it keep their earlier
            // values, and message 200 is still posted.
            try {
                h5JsonDada = new JSONObject(json.toString());
                type = h5JsonDada.getInt("type");
                imageCount = h5JsonDada.getInt("imageCount");
                imageUrl = h5JsonDada.getString("docUrl");
                isWatermark = h5JsonDada.getInt("isAllow");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is shown from handlerMessage through the handler, not here on the thread
            // that runs JavascriptInterface calls, which is not the main thread.
            handler.sendEmptyMessage(200);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results that carry items and the picker request code are handled. Types
        // other than 20 and 99 let the user pick photos but upload nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {

            if (requestCode == REQUEST_CODE_SELECT) {
                LogUtil.i(TAG, ",onActivityResult: 1111111111111111111");
                //选取照片返回数据
                if (type == 20 || type == 99) {

                    LogUtil.i(TAG, ",onActivityResult: 222222222222222222");

                    //单张照片
                    singleCarImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(singleCarImages)) {
                        // Each picked image with a path starts its own upload with the saved
                        // location and the confirm_carry_car_img tag. Picking two images sends two
                        // requests, and the page gets two answers.
                        for (int i = 0; i < singleCarImages.size(); i++) {
                            if (IsNullOrEmpty.checkIsStringNotNull(singleCarImages.get(i).path)) {
                                LoadingUtils.getInstance().show(this, 4);
                                uploadImageModel.upload(this, singleCarImages.get(i).path, isWatermark, lat, lng, address, "confirm_carry_car_img");
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Only answers to the two upload models' requests are passed on, and the loading overlay
        // is hidden first.
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            // The server's image fields are copied under the same names into one JSON object and
            // pushed to the page through nativeSendToH5.
            GetBaseResponse.Body.Response response1 = ((GetBaseResponse) response.body()).body.response;
            JSONObject h5DataJson = new JSONObject();
            try {
                h5DataJson.put("imageUrl", response1.imageUrl);
                h5DataJson.put("imgName", response1.imgName);
                h5DataJson.put("imgPath", response1.imgPath);
                h5DataJson.put("imgUrl", response1.imgUrl);
                h5DataJson.put("imgPkId", response1.imgPkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{h5DataJson}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });
        }
    }


    @Override
    public void failedInfo(int requestId, ApiException e) {
        // Any failed request, whatever its id, hides the loading overlay and shows the server's
        // message.
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
    }

    /**
     * Explains why location is needed and offers the app's system settings page; both buttons and
     * cancelling the dialog close this activity.
     */
    private void setPermission() {

        CommonDialog commonDialog = new CommonDialog(this, "系统希望获取您的地理位置信息，用来上报车辆在途地理位置，确认您是否到达指定地点。");
        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("去开启");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_stockOut) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Opens the settings screen for this package and finishes right away, so no
                    // result for request code 1 is handled here.
                    startActivityForResult(intent, 1);

                    finish();
                } else if (id == R.id.btn_dismiss_CommonDialog) {
                    finish();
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
    protected void getViewOnClick(int viewId) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the page's history and leaves the activity only when there
        // is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
