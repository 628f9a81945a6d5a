/*
 * Shows the added-services H5 page and lets it ask for photo or video uploads and for the current
 * location. UploadDsBridgeApi adds uploadPictures and getLocation to the base bridge. For photos,
 * uploadPictures stores the type, watermark flag and count and posts message 200. handlerMessage
 * then shows the PhotoUtils dialog. The permission events that follow start a location fix tagged
 * hashCode+1 or +2, and that fix stores the coordinates and opens the image picker with request
 * 100, whose results are uploaded one by one. Videos go through a system picker (request 22), a
 * 100 MB size check and uploadFileOrImageModel. Both upload models report to
 * successInfo/failedInfo, which push image info to the page through nativeSendToH5.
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
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.model.UploadImageModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.utils.PhotoUtils;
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
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 附加服务
 */

public class AddedServicesActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint, HandlerUtils.OnReceiveMessageListener {

    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    /**
     * Saved by getLocation and completed in onEventBusGPS when the hashCode-tagged fix arrives. A
     * second getLocation call replaces the earlier handler before it is answered.
     */
    private CompletionHandler<Object> completionHandler;
    private String TAG = "AddedServicesActivity:  " + AddedServicesActivity.this.hashCode();
    /**
     * Taken from the page's isAllow field. It is passed to the photo dialog and to every image
     * upload.
     */
    private int isWatermark;
    private String imgUrl = "";
    private String intentH5url;
    /**
     * Selection limit for the image picker. It starts at 1 and is replaced only by a positive
     * imageCount from the page, so 0 or a negative count keeps the previous limit.
     */
    private int imgCount = 1;
    private ArrayList<ImageItem> images;  //选择的图片数据
    /**
     * Base tag for location requests. hashCode answers the page's getLocation, hashCode+1 opens
     * the camera after EventBusPermission, and hashCode+2 opens the gallery grid after
     * EventBusExternalStoragePermission.
     */
    private int hashCode = AddedServicesActivity.this.hashCode();
    /**
     * The page's type value: 36 starts the image flow and any other value starts the video picker.
     */
    private int imgType = 0;
    /**
     * Upload type chosen in uploadPictures and passed to the video upload. Image uploads send a
     * fixed type string instead.
     */
    private String upDataPictureType;
    /**
     * Filled by the hashCode+1/+2 fix just before the picker opens, and attached to each image
     * upload so the server gets the capture position.
     */
    private String lng, lat, address;

    /**
     * Both models get this activity as their BaseInfoHint. Their results come back through
     * successInfo/failedInfo, which tell them apart by requestId.
     */
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    UploadImageModel uploadImageModel = new UploadImageModel(this);


    @Override
    protected void getViewOnClick(int checkStatusFLag) {
    }

    @Override
    protected void initData() {
        super.initData();

        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // The subclass is registered instead of plain BaseDsBridgeApi so the page can also call
        // uploadPictures and getLocation.
        webView.addJavascriptObject(new UploadDsBridgeApi(this, this), "");
        webView.loadUrl(url);
        // The loading overlay is attached to rlvFather here, and the later LoadingUtils.show calls
        // switch it between state 4 while uploading and state 0 when a result arrives.
        LoadingUtils.getInstance().initLoading(this, rlvFather);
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
        // Only locationSetting is handled: it opens this app's system details page with request
        // code 1, which onActivityResult does not branch on.
        if (h5ParseBean.h5Url.equals("locationSetting")) {
            //  权限设置
            Intent mIntent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent2.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(mIntent2, 1);
        }
    }

    @Override
    public void sendNativeData(Object o) {

    }

    @Override
    public void getDataAsyn(Object o, CompletionHandler<Object> completionHandler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            completionHandler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            completionHandler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object o) {
        LogUtil.i(TAG, ",sendToLog: " + o);
    }

    @Override
    public void getNativeCache(Object o, CompletionHandler<Object> completionHandler) {

    }

    @Override
    public void setToken(Object o) {

    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Responses for other request ids are ignored, so other network calls sharing this
        // callback do not reach the page.
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            LoadingUtils.getInstance().show(AddedServicesActivity.this, 0);
            // The body is cast to GetBaseResponse, and the five image fields are copied from its
            // nested response into the JSON sent to the page.
            GetBaseResponse.Body.Response responses = ((GetBaseResponse) response.body()).body.response;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageUrl", responses.imageUrl);
            jsonObject.put("imgName", responses.imgName);
            jsonObject.put("imgPath", responses.imgPath);
            jsonObject.put("imgUrl", responses.imgUrl);
            jsonObject.put("imgPkId", responses.imgPkId);
            // Pushes the uploaded image's details to the page's nativeSendToH5 handler. The page's
            // return value is only logged.
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {

                @Override
                public void onValue(String retValue) {
                    //Js 返回值
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }

            });
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException e) {
        if (requestId == uploadFileOrImageModel.requestId || requestId == uploadImageModel.requestId) {
            // State 0 is set on failure as well as success, so the overlay from state 4 is cleared
            // either way before the error message is shown.
            LoadingUtils.getInstance().show(AddedServicesActivity.this, 0);
            mToast(e.message);
        }
    }

    /**
     * The message's what value is not checked. The only message sent in this class is 200 from
     * uploadPictures, so it always means the photo dialog should open.
     */
    @Override
    public void handlerMessage(Message message) {
        //  开启摄像
        PhotoUtils.instance().selectDialogShow(AddedServicesActivity.this, imgUrl, isWatermark);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission eventBusWriteLocalPermissionGranted) {
        // Events for other containers are dropped by comparing containerId with this instance's
        // hash code.
        if (eventBusWriteLocalPermissionGranted.containerId == AddedServicesActivity.this.hashCode()) {
            UIUtils.getDialog(AddedServicesActivity.this, "正在定位中。。。。");
            // The +2 tag makes onEventBusGPS open the gallery grid instead of the camera.
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 2);
        }
    }

    //  权限赋予
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        if (eventBusPermission.containerId == AddedServicesActivity.this.hashCode()) {
            UIUtils.getDialog(AddedServicesActivity.this, "正在定位中。。。。");
            // The +1 tag makes onEventBusGPS open the picker straight into the camera.
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Request 100 comes from ImageGridActivity, and only ImagePicker's RESULT_CODE_ITEMS
            // carries the selected images.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null && requestCode == 100) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(images)) {
                        LoadingUtils.getInstance().show(AddedServicesActivity.this, 4);
                        // Each image with a non-empty path is uploaded separately with the stored
                        // coordinates. Every upload ends in its own successInfo or failedInfo, so
                        // the page gets one nativeSendToH5 per successful image.
                        for (int i = 0; i < images.size(); i++) {
                            if (IsNullOrEmpty.checkIsStringNotNull(images.get(i).path)) {
                                LoadingUtils.getInstance().show(AddedServicesActivity.this, 4);
                                uploadImageModel.upload(AddedServicesActivity.this, images.get(i).path, isWatermark, lat, lng, address, "check_car_image");
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 22) {
            // Result of the system video picker started by uploadPictures. Anything other than
            // RESULT_OK is ignored.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // The content URI is resolved to a file path through the DATA column. A null
                // cursor, an empty cursor or a null path each return without uploading.
                String[] proj = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor mCursor = getContentResolver().query(uri, proj, null, null, null);
                if (mCursor == null) {
                    return;
                }
                if (!mCursor.moveToFirst()) {
                    mCursor.close();
                    return;
                }
                int columnIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String vpath = mCursor.getString(columnIndex);
                mCursor.close();
                if (vpath == null) {
                    return;
                }
                File mVideo = new File(vpath);
                // Locale.US keeps '.' as the decimal mark so Float.parseFloat below can read the
                // text. For example, 52,428,800 bytes / 1,048,576 = 50.0, giving "50.00".
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                String fileSize = null;
                try {
                    // If the size lookup throws, the method returns and nothing is uploaded or
                    // shown.
                    fileSize = df.format(VideoSizeUtil.getInstance().getFileSizes(mVideo) / (1024.0 * 1024));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The limit is 100 MB. A 157,286,400-byte file formats to "150.00", is rejected
                // and shows a toast. A 50 MB file is uploaded.
                if (Float.parseFloat(fileSize) > 100) {
                    ToastUtils.show("请上传小于100M的视频");
                } else {
                    LoadingUtils.getInstance().show(AddedServicesActivity.this, 4);
                    uploadFileOrImageModel.upload(AddedServicesActivity.this, vpath, upDataPictureType);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS gps) {
        // The hashCode tag answers the page's getLocation call through the saved
        // completionHandler.
        if (gps.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation location = gps.getLocation();
            // Type 0 counts as a failed fix, and the page receives an empty JSON object "{}".
            if (location.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = "" + location.getLatitude();
                sendLocation.longitude = "" + location.getLongitude();
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        // companyId comes from the stored driverId preference and is empty if none
                        // is saved.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", location.getDistrict());
                        jsonObject.put("cityName", location.getCity());
                        jsonObject.put("provName", location.getProvince());
                        jsonObject.put("lat", "" + location.getLatitude());
                        jsonObject.put("lng", "" + location.getLongitude());
                        jsonObject.put("address", location.getAddress());
                        jsonObject.put("mph", String.valueOf(location.getSpeed()));
                        jsonObject.put("direction", String.valueOf(location.getBearing()));
                        jsonObject.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());
                        // The answer goes back as a JSON string, not an object, with speed and
                        // bearing already converted to strings.
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        // On any exception the page still receives an empty object, so its
                        // callback completes.
                        e.printStackTrace();
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        completionHandler.complete(jsonObject.toString());
                    }
                }
            } else {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                completionHandler.complete(jsonObject.toString());
            }
        } else if (gps.getIndex() == hashCode + 1) {
            UIUtils.getDialogDismiss();
            AMapLocation location = gps.getLocation();
            if (location.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "")) {
                    lng = "" + location.getLongitude();
                    lat = "" + location.getLatitude();
                    address = location.getAddress();
                    ImagePicker.getInstance().setSelectLimit(imgCount);
                    Intent intent = new Intent(AddedServicesActivity.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, 100);
                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }
        } else if (gps.getIndex() == hashCode + 2) {
            UIUtils.getDialogDismiss();
            AMapLocation location = gps.getLocation();
            if (location.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "")) {
                    lng = "" + location.getLongitude();
                    lat = "" + location.getLatitude();
                    address = location.getAddress();
                    ImagePicker.getInstance().setSelectLimit(imgCount);
                    Intent intent = new Intent(AddedServicesActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }
        }
    }


    /**
     * Adds two page-callable methods to the base bridge. They write the outer activity's fields,
     * which the event handlers and onActivityResult read later.
     */
    private class UploadDsBridgeApi extends BaseDsBridgeApi {

        public UploadDsBridgeApi(BaseFrameworkActivity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        //拍照或选择视频
        @JavascriptInterface
        public void uploadPictures(Object o) throws JSONException {
            // The JSON must hold integer type, isAllow and imageCount fields. If one is missing,
            // getInt throws a JSONException out of this bridge call before any flow starts.
            org.json.JSONObject obj = new org.json.JSONObject(o.toString());
            imgType = obj.getInt("type");
            isWatermark = obj.getInt("isAllow");
            if (obj.getInt("imageCount") > 0) {
                imgCount = obj.getInt("imageCount");
            }
            LogUtil.i(TAG, ",uploadPictures: " + imgCount + ",sss:" + obj.getInt("imageCount"));
            LogUtil.i(TAG, ",uploadPictures: " + o.toString());
            if (imgType == 36) {
                upDataPictureType = "val_add_service_image";
                // Rather than opening the dialog inside this bridge call, it posts to the handler,
                // so the dialog is shown from handlerMessage.
                handler.sendEmptyMessage(200);
            } else {
                upDataPictureType = "val_add_service_video";
                // Opens the system picker over external video media, and its result returns as
                // request 22.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 22);
            }
        }

        @JavascriptInterface
        public void getLocation(Object o, CompletionHandler<Object> completionHandler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            // The handler is kept until the hashCode-tagged fix arrives, so the page's call
            // completes asynchronously in onEventBusGPS.
            AddedServicesActivity.this.completionHandler = completionHandler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }
    }

    /**
     * Delivers posted messages to handlerMessage through this activity's OnReceiveMessageListener.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is none does the
        // superclass handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a dialog explaining why location is needed. Every way out of it finishes this
     * activity: the settings button opens the app's details page first, while the dismiss button
     * and a cancel simply close the screen.
     */
    private void setPermission() {
        CommonDialog commonDialog = new CommonDialog(AddedServicesActivity.this, "系统希望获取您的地理位置信息，用来上报车辆在途地理位置，确认您是否到达指定地点。");
        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("去开启");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_stockOut) {
                    Intent mIntent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    mIntent2.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(mIntent2, 1);
                    // The activity is finished right after settings is launched, so this screen
                    // closes whichever button is pressed.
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
}
