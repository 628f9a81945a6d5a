/*
 * Hosts a web page for collecting photos and a video of a delivery car, and answers its bridge
 * calls with native pickers, location lookups and uploads. A picture request from the page either
 * opens the system video picker or shows a photo-source dialog through the handler. Permission
 * events matching this instance start a location request tagged hashCode + 1 or + 2, and its
 * result opens the image grid. onActivityResult uploads the chosen file, and the upload callbacks
 * pass the returned image fields back to the page through nativeSendToH5. Form drafts are stored
 * in one preference string holding a map keyed by phone number plus car id: sendNativeData writes
 * an entry, getDataAsyn reads it and closeWithCallback deletes it.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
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
import com.quabetor.ycgj.affairs.utils.VideoSizeUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.HandlerUtils;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.commonutils.UIUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * H5 page for uploading delivery-car photos and videos. The page calls in through dsbridge, and
 * the results come back through activity results, EventBus and upload callbacks. Per-car drafts
 * are kept in the SP_MAP_PUTCAR preference, keyed by phoneNumber + srcCarId.
 */
public class UploadSendCarActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint, HandlerUtils.OnReceiveMessageListener {

    /**
     * The instance hash is appended so that log lines from different instances of this page can be
     * told apart.
     */
    private String TAG = "UploadSendCarActivity:  " + hashCode();
    /**
     * Set by the bridge's getLocation call and completed later by onEventBusGPS when a location
     * tagged with the plain hashCode arrives.
     */
    private CompletionHandler<Object> completionHandler;
    private String h5Title, h5Url;
    /**
     * The page's start data, parsed from the intent. getDataAsyn returns it when no saved draft
     * exists for the car.
     */
    private Object h5JsonData;
    private String imgUrl = "";
    /**
     * Taken once at construction. Location requests are tagged with this value plus 0, 1 or 2, and
     * onEventBusGPS uses the offset to decide what the result is for.
     */
    private int hashCode = hashCode();
    /**
     * Media type requested by the page. It keeps its previous value if the page's JSON fails to
     * parse.
     */
    private int imgType = 0;
    private ArrayList<ImageItem> images;
    /**
     * Filled only by the hashCode + 1 and + 2 location branches, and passed to the image upload in
     * onActivityResult.
     */
    private String lng, lat, address;
    /**
     * Read from the page's isAllow field. It is passed to both the photo-source dialog and the
     * image upload.
     */
    private int isWatermark;
    /**
     * Set by uploadPictures to the video or image category and sent with whichever upload follows.
     */
    private String upDataPictureType;
    /**
     * Both models report back through successInfo and failedInfo. Their requestId fields are what
     * let those callbacks pick out these uploads.
     */
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    UploadImageModel uploadImageModel = new UploadImageModel(this);
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);

    @Override
    protected void initData() {
        super.initData();
        // The intent extra carries title, relative URL and JSON data for the page in one string.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The relative page path is appended to the driver H5 base URL.
        String intentH5url = Constants.getDriverH5UIUrl() + h5Url;
        // The bridge object is registered with an empty namespace, so the page calls its methods
        // by bare name.
        webView.addJavascriptObject(new UploadDsBridgeApi(this, this), "");
        webView.loadUrl(intentH5url);
        // Sets up the loading overlay on the root layout. The upload paths later show and hide it
        // with codes 4 and 0.
        LoadingUtils.getInstance().initLoading(this, rlvFather);
    }

    @Override
    protected void getViewOnClick(int view) {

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
    public void openLink(Object s) {
        H5ParseUtil.parsing(s.toString());
    }


    @Override
    public void closeWithCallback(Object s) {
        try {

            // The whole body sits in the try block, so finish() below still runs even if the
            // payload is not JSON or lacks srcCarId.
            JSONObject jsonObject = new JSONObject(s.toString());
            String srcCarId = jsonObject.getString("srcCarId");
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
            if (IsNullOrEmpty.checkIsStringNotNull(srcCarId)) {
                String oneCache = SPUtil.instance().getStringKey("SP_MAP_PUTCAR", "");
                if (IsNullOrEmpty.checkIsStringNotNull(oneCache)) {
                    Map<String, Object> valueMap = SystemUtil.getValue(oneCache);
                    Set<String> stringSet = valueMap.keySet();
                    Iterator<String> iterator = stringSet.iterator();
                    // Removal goes through the iterator so that the loop can keep walking the key
                    // set.
                    while (iterator
                            .hasNext()) {
                        String next = iterator.next();
                        if ((phoneNumber + srcCarId).equals(next)) {
                            iterator.remove();
                        } else {
                            // Each surviving value is cast to a Map and rewrapped as a JSONObject
                            // before the map is written back as its toString().
                            valueMap.put(next, new JSONObject((Map<String, Object>) valueMap.get(next)));
                        }
                    }
                    // A missing or empty cache, or a blank srcCarId, leaves the preference
                    // untouched.
                    SPUtil.instance().setStringKey("SP_MAP_PUTCAR", valueMap.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void sendToLog(Object s) {

        LogUtil.i(TAG, ",sendToLog: " + s);
    }

    @Override
    public void getNativeCache(Object s, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object s) {

    }

    /**
     * Saves the page's form data as the draft for phoneNumber + srcCarId. An existing entry is
     * replaced; otherwise a new entry is added.
     */
    @Override
    public void sendNativeData(Object s) {
        // Counts the entries whose key differs from phoneNumber + srcCarId. If the count equals
        // the map size afterwards, no entry matched.
        int i = 0;
        try {
            JSONObject jsonObject = new JSONObject(s.toString());

            String srcCarId = jsonObject.getString("srcCarId");
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
            if (IsNullOrEmpty.checkIsStringNotNull(srcCarId)) {
                String oneCache = SPUtil.instance().getStringKey("SP_MAP_PUTCAR", "");
                if (IsNullOrEmpty.checkIsStringNotNull(oneCache)) {
                    Map<String, Object> valueMap = SystemUtil.getValue(oneCache);
                    Set<String> stringSet = valueMap.keySet();
                    // The loop only replaces values under existing keys and never adds one, so the
                    // key set it walks does not change shape.
                    for (String s1 : stringSet) {
                        if ((phoneNumber + srcCarId).equals(s1)) {
                            valueMap.put(s1, jsonObject);
                        } else {
                            Object o = valueMap.get(s1);
                            // Entries for other cars are cast to a Map and rewrapped as JSONObject
                            // before the map is written back.
                            JSONObject jsonObject1 = new JSONObject((Map<String, Object>) o);
                            valueMap.put(s1, jsonObject1);
                            i++;
                        }
                    }
                    // Example: with a stored map of keys "138A" and "138B" and an incoming key
                    // "138C", i becomes 2, which equals the size of 2, so a new entry is added. If
                    // "138B" had matched, i would be 1 and nothing would be added.
                    if (i == valueMap.size()) {
                        valueMap.put(phoneNumber + srcCarId, jsonObject);
                    }
                    SPUtil.instance().setStringKey("SP_MAP_PUTCAR", valueMap.toString());

                } else {
                    // When no cache exists yet, a one-entry map is started for this car.
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put(phoneNumber + srcCarId, jsonObject);
                    SPUtil.instance().setStringKey("SP_MAP_PUTCAR", valueMap.toString());

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The log reads the preference back, so it shows the stored value even when the parse
        // failed.
        LogUtil.i(TAG, ",sendNativeData: " + SPUtil.instance().getStringKey("SP_MAP_PUTCAR", ""));
    }

    /**
     * Answers the page's request for start data with the saved draft for this phone number and
     * car, or with the intent data when there is none.
     */
    @Override
    public void getDataAsyn(Object s, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);

        if (h5JsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(h5JsonData.toString());
                String srcCarId = jsonObject.getString("srcCarId");
                String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
                String oneCache = SPUtil.instance().getStringKey("SP_MAP_PUTCAR", "");
                if (IsNullOrEmpty.checkIsStringNotNull(oneCache)) {
                    Map<String, Object> valueMap = SystemUtil.getValue(oneCache);
                    Set<String> stringSet = valueMap.keySet();
                    // Counts the non-matching keys. A total equal to the map size means no draft
                    // exists, so the intent data is sent instead.
                    int i = 0;
                    for (String s1 : stringSet) {
                        if ((phoneNumber + srcCarId).equals(s1)) {
                            Object o = valueMap.get(s1);
                            JSONObject jsonObject1 = new JSONObject((Map<String, Object>) o);
                            // At most one key can equal phoneNumber + srcCarId, so the handler
                            // completes exactly once along the match path.
                            handler.complete(sendH5Model.sendH5(jsonObject1));
                        } else {
                            i++;
                        }
                    }
                    if (i == valueMap.size()) {
                        handler.complete(sendH5Model.sendH5(h5JsonData));
                    }
                } else {
                    handler.complete(sendH5Model.sendH5(h5JsonData));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // If the intent data has no srcCarId, or the stored value fails to convert, the
                // page still gets the original data.
                handler.complete(sendH5Model.sendH5(h5JsonData));
            }
        } else {
            // A null start payload is answered with an empty string, so the page's call is still
            // completed.
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    private class UploadDsBridgeApi extends BaseDsBridgeApi {
        public UploadDsBridgeApi(BaseFrameworkActivity activity, BaseDsBridgeApiInterface anInterface) {
            super(activity, anInterface);

        }

        @JavascriptInterface
        public void uploadPictures(Object s) {
            try
            {
                JSONObject jsonObject = new JSONObject(s.toString());
                // Both fields must be present. If either is missing, the exception leaves the
                // earlier imgType and isWatermark in effect.
                imgType = jsonObject.getInt("type");
                isWatermark = jsonObject.getInt("isAllow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + s.toString());
            // Type 33 takes the video route: it picks from external video media, and the result
            // arrives in onActivityResult under request code 22.
            if (imgType == 33) {
                upDataPictureType = "delivery_car_video";
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 22);
            } else {
                upDataPictureType = "delivery_car_image";
                // Any other type sends message 200 to the handler, which calls handlerMessage to
                // show the photo-source dialog.
                handler.sendEmptyMessage(200);
            }
        }

        @JavascriptInterface
        public void getLocation(Object s, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            // The handler is kept so the matching onEventBusGPS branch can answer later. A second
            // call before the first result arrives replaces it.
            completionHandler = handler;
            // Tagged with the plain hashCode, so the result is answered to the page rather than
            // used to open the picker.
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Ignores the message contents: any message shows the photo selection dialog with the
        // current watermark flag.
        PhotoUtils.instance().selectDialogShow(this, imgUrl, isWatermark);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission permission) {
        // Only events addressed to this instance start the location lookup. This path tags the
        // request with hashCode + 2, which opens the grid without the take-picture flag.
        if (permission.containerId == hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission permission) {
        // This path tags the request with hashCode + 1. That branch opens the grid with
        // EXTRAS_TAKE_PICKERS set.
        if (permission.containerId == hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Only the first selected image is uploaded, along with the coordinates and address
            // stored by the location branch.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (IsNullOrEmpty.checkListNotNull(images) && IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                    LoadingUtils.getInstance().show(this, 4);
                    uploadImageModel.upload(this, images.get(0).path, isWatermark, lat, lng, address, upDataPictureType);
                }
            }
        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            // Resolves the picked content URI to a file path through the MediaStore DATA column. A
            // null cursor, an empty result or a missing column ends the handling without
            // uploading.
            Uri uri = data.getData();

            String[] filePathColumn = {MediaStore.Video.Media.DATA};

            Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            boolean hasRow = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();

            LogUtil.i(TAG, ",onActivityResult: " + picturePath);
            if (picturePath == null) {
                return;
            }
            File file=new File(picturePath);
            // Locale.US fixes the decimal separator as a dot, so Float.parseFloat below can read
            // the text. With "#.00", 524288 bytes becomes ".50".
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            String filesize ;
                filesize = null;

            try {
                // The size is divided by 1048576 to get megabytes. Any failure while reading or
                // formatting aborts the upload.
                filesize = df.format((double) VideoSizeUtil.getInstance().getFileSizes(file) / 1048576);

            }catch (Exception e){
                e.printStackTrace();
                return;
            }
//获取到的filesize的单位是M
//判断filesize是否大于100M
            if (Float.parseFloat(filesize)>100) {
                ToastUtils.show("请上传小于100M的视频");
            }else {
                LoadingUtils.getInstance().show(this, 4);
                uploadFileOrImageModel.upload(this, picturePath, upDataPictureType);
            }
        }
    }


    @Override
    public void successInfo(int requestId, Response response) {
        // The same callback serves both the image and the video model. Results with other request
        // ids are ignored.
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            // Code 0 hides the loading overlay that was shown with code 4 before the upload.
            LoadingUtils.getInstance().show(this,  0);
            GetBaseResponse.Body.Response response1 = ((GetBaseResponse) response.body()).body.response;
            // The four image fields from the server body are repackaged with fastjson and pushed
            // to the page's nativeSendToH5 handler.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("imageUrl", response1.imageUrl);
            jsonObject.put("imgName", response1.imgName);
            jsonObject.put("imgPath", response1.imgPath);
            jsonObject.put("imgUrl", response1.imgUrl);
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                    //js 返回值
                }
            });

        }


    }


    @Override
    public void failedInfo(int requestId, ApiException exception) {
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            LoadingUtils.getInstance().show(this,  0);
            // The overlay is hidden before the server's error message is shown, so a failed upload
            // does not leave the screen blocked.
            mToast(exception.message);
        }


    }

    @Override
    public void close(Object s) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {
        // The offset from hashCode tells the result apart: + 0 answers the page's getLocation,
        // while + 1 and + 2 store the position and open the image grid.
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation location = eventBusGPS.getLocation();
            // A location type of 0 is treated as failure, and the page is answered with an empty
            // JSON object.
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = location.getLatitude() + "";
                sendLocation.longitude = location.getLongitude() + "";
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", location.getDistrict());
                        jsonObject.put("cityName", location.getCity());
                        jsonObject.put("provName", location.getProvince());
                        jsonObject.put("lat", location.getLatitude() + "");
                        jsonObject.put("lng", location.getLongitude() + "");
                        jsonObject.put("address", location.getAddress());
                        jsonObject.put("mph", String.valueOf(location.getSpeed()));
                        jsonObject.put("direction", String.valueOf(location.getBearing()));
                        jsonObject.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());

                        // Answers the completion handler stored by getLocation with the location
                        // fields as a JSON string.
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        JSONObject jsonObject = new JSONObject();
                        // If building the JSON fails, the page still gets an empty object, so its
                        // call is completed.
                        completionHandler.complete(jsonObject.toString());
                    }
                }

            } else {
                JSONObject jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        } else if (eventBusGPS.getIndex() == hashCode + 1) {
            AMapLocation location = eventBusGPS.getLocation();


            // Dismisses the locating dialog that was shown by the permission event handler.
            UIUtils.getDialogDismiss();
            if (location.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "")) {
                    // These values are kept for the watermarked image upload that follows the
                    // picker result.
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    address = location.getAddress();

                    // A limit of 1 matches onActivityResult, which reads only the first image.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                    startActivityForResult(intent, 100);
                } else {
                    // Without a usable position the picker is not opened. The user is offered the
                    // app settings page instead.
                    setPermission();
                }


            } else {
                setPermission();
            }
        } else if (eventBusGPS.getIndex() == hashCode + 2) {
            AMapLocation location = eventBusGPS.getLocation();


            // This branch matches the + 1 branch, except that the grid intent carries no
            // EXTRAS_TAKE_PICKERS extra.
            UIUtils.getDialogDismiss();
            if (location.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "")) {
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    address = location.getAddress();

                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    setPermission();
                }


            } else {
                setPermission();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history, and only leaves the activity once the page
        // cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPermission() {
        // The dialog's confirm button opens this app's system details page, where location
        // permission can be granted. Cancel and back-press just dismiss it.
        CommonDialog commonDialog = new CommonDialog(this, "系统希望获取您的地理位置信息，用来上报车辆在途地理位置，确认您是否到达指定地点。");
        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("去开启");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_stockOut:
                        // 跳转到系统的应用详情页面获取权限
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        // Started with request code 1.
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.btn_dismiss_CommonDialog:
                        commonDialog.dismiss();
                        break;
                }
            }
        });
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                commonDialog.dismiss();
            }
        });
    }


}
