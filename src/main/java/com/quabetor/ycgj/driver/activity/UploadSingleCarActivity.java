/*
 * Hosts a driver-side H5 page in a WebView, loading the URL and title unpacked from the
 * INTENT_H5_MESSAGE extra and exposing native calls to its script through a DSBridge object. A
 * script request for location or pictures starts a GaoDe location fix. The EventBus GPS callback
 * routes each fix by an index derived from this instance's hash code, either answering the script
 * or opening the image picker. Picked images are uploaded with the stored coordinates and a tag
 * chosen by the type the page sent, and each successful upload is pushed back to the page through
 * nativeSendToH5.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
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
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

@Route(path = "/componentDriver/UploadSingleCarActivity")
public class UploadSingleCarActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint {
    /**
     * Captured once at construction and used as the location request index: the value itself marks
     * a fix for the script's getLocation, while +1 and +2 mark fixes that should open the image
     * picker. Int addition wraps, so even at Integer.MAX_VALUE the three indices stay distinct.
     */
    private int hashCode = hashCode();
    /**
     * Embeds the instance hash so log lines from several live instances can be told apart.
     */
    private String TAG = "UploadSingleCarActivity:  " + hashCode();
    private String h5Title;
    private String h5Url;
    /**
     * Raw data from the launching message, handed back to the page by getDataAsyn.
     */
    private Object h5JsonData;
    /**
     * Held from the latest getLocation call so the later GPS event can answer it; a newer call
     * replaces the older handler.
     */
    private CompletionHandler<Object> completionHandler;
    //选择图片
    public static final int REQUEST_CODE_SELECT = 100;
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    UploadImageModel uploadImageModel = new UploadImageModel(this);
    private String lat;
    private String lng;
    private String address;
    /**
     * Selection limit for the image picker, taken from the page's imageCount in uploadPictures.
     */
    private int imageCount;
    private ArrayList<ImageItem> singleCarImages;
    private ArrayList<ImageItem> XPCarImages;
    private ArrayList<ImageItem> checkCaeImages;
    /**
     * Filled from the page's isAllow value and passed both to the picture-source dialog and to
     * every upload.
     */
    private int isWatermark;
    /**
     * Page-supplied category that decides which upload tag onActivityResult uses: 1, 13 and 11 are
     * handled, and any other value uploads nothing.
     */
    private int type;
    private String imgUrl = "";//没有网络图片

    /**
     * Unpacks the launching message before the page loads, so the title, URL and data are in
     * place; the bridge object is registered before loadUrl so its methods are attached before the
     * page starts loading.
     */
    @Override
    protected void initData() {
        super.initData();
        String h5Data = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5Data);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // h5Url is a path relative to the driver H5 base and is concatenated to it without any
        // added separator.
        String loadUrl = Constants.getDriverH5UIUrl() + h5Url;
        webView.addJavascriptObject(new UploadAuthDsBridgeApi(this, this), "");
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

    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        // Acts only on events aimed at this instance; it shows a progress dialog and requests a
        // fix tagged hashCode + 1, whose result opens the picker with the TAKE flag.
        if (event.containerId == hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 1);
        }
    }

    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission event) {
        // Same as the permission handler above, but the fix is tagged hashCode + 2, whose result
        // opens the picker without the TAKE flag.
        if (event.containerId == hashCode()) {
            UIUtils.getDialog(this, "正在定位中。。。。");
            GaoDeLocationUtil.getInstance().startLocation(hashCode + 2);
        }
    }

    /**
     * Bridge object registered in initData, constructed with this activity both as host and as the
     * BaseDsBridgeApiInterface implementation; it adds the two page-callable methods below.
     */
    private class UploadAuthDsBridgeApi extends BaseDsBridgeApi {

        public UploadAuthDsBridgeApi(BaseFrameworkActivity baseActivity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(baseActivity, baseDsBridgeApiInterface);
        }

        /**
         * Asynchronous page call: the handler is stored and answered later in onEventBusGPS when
         * the fix tagged with the plain hashCode arrives, not in this method.
         */
        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<Object> handler) {
            LogUtil.i(TAG, ",getLocation: 走了吗");
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }


        @JavascriptInterface
        public void uploadPictures(Object msg) {
            // If the JSON is malformed or lacks a key, the fields not yet read keep their earlier
            // values (0 on first use), and the dialog is still shown.
            try {
                JSONObject jsonObject = new JSONObject(msg.toString());
                type = jsonObject.getInt("type");
                imageCount = jsonObject.getInt("imageCount");
                isWatermark = jsonObject.getInt("isAllow");
                LogUtil.i(TAG, ",uploadPictures: " + isWatermark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + isWatermark);
            // This method opens no picker itself; ImageGridActivity is started from onEventBusGPS
            // after a fix tagged hashCode + 1 or + 2.
            PhotoUtils.instance().selectDialogShow(UploadSingleCarActivity.this, imgUrl, isWatermark);
        }
    }

    @Override
    public void close(Object msg) {

    }

    /**
     * A page-requested close ends the activity, while close() above ignores the request.
     */
    @Override
    public void closeWithCallback(Object msg) {
        finish();
    }

    @Override
    public void setToken(Object msg) {

    }

    /**
     * Routes by the h5Url of the page's message and forwards the unparsed message as
     * INTENT_H5_MESSAGE, the same extra this activity reads in initData; unmatched URLs start
     * nothing.
     */
    @Override
    public void openLink(Object msg) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());
        if (h5ParseBean.h5Url.equals("atOnceBidding")) {

        }
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(this, LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5ParseBean.h5Url.equals("handoverBringUpCar")) {
            Intent intentHandover = new Intent(this, HandoverBringUpCarActivity.class);
            intentHandover.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intentHandover);
        }
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object msg) {

    }

    /**
     * Answers the page at once with the data from the launching message, or with an empty string
     * passed through SendH5Model when there was none.
     */
    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }


    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    /**
     * Single sink for all location fixes: the index tells which request a fix belongs to, and
     * fixes for other instances match no branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBus) {
        if (eventBus.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation aMapLocation = eventBus.getLocation();
            // A location type of 0 is treated as a failed fix, and the page then receives an empty
            // JSON object, "{}".
            if (aMapLocation.getLocationType() != 0) {
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = aMapLocation.getLatitude() + "";
                sendLocation.longitude = aMapLocation.getLongitude() + "";
                // Both strings come from doubles, for example "31.2" or "0.0", so they are
                // non-empty whenever this line is reached.
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {


                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Report fields for the page; coordinates, speed and bearing are all sent
                        // as strings.
                        jsonObject.put("companyId", SPUtil.instance().getStringKey("driverId", ""));
                        jsonObject.put("areaName", aMapLocation.getDistrict());
                        jsonObject.put("cityName", aMapLocation.getCity());
                        jsonObject.put("provName", aMapLocation.getProvince());
                        jsonObject.put("lat", aMapLocation.getLatitude() + "");
                        jsonObject.put("lng", aMapLocation.getLongitude() + "");
                        jsonObject.put("address", aMapLocation.getAddress());
                        jsonObject.put("mph", String.valueOf(aMapLocation.getSpeed()));
                        jsonObject.put("direction", String.valueOf(aMapLocation.getBearing()));
                        jsonObject.put("condition ", "");
                        LogUtil.i(TAG, ",onEventBusGPS: " + jsonObject.toString());
                        completionHandler.complete(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building the report fails, the page still gets an answer, an empty
                        // object, so its pending call is completed.
                        JSONObject jsonObject = new JSONObject();
                        completionHandler.complete(jsonObject.toString());
                    }
                }


            } else {
                JSONObject jsonObject = new JSONObject();

                completionHandler.complete(jsonObject.toString());
            }

        } else if (eventBus.getIndex() == hashCode + 1) {
            // Fix for a picture request: the coordinates and address are kept for the uploads in
            // onActivityResult, and a failed fix leads to the permission dialog instead of the
            // picker.
            AMapLocation location = eventBus.getLocation();
            UIUtils.getDialogDismiss();
            if (location.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "")) {
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    address = location.getAddress();

                    // Caps the selection at the count the page requested in uploadPictures.
                    ImagePicker.getInstance().setSelectLimit(imageCount);
                    Intent intent = new Intent(UploadSingleCarActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }
        } else if (eventBus.getIndex() == hashCode + 2) {
            // Same flow as hashCode + 1, but started from the external-storage permission event,
            // and the picker intent carries no TAKE extra.
            AMapLocation location = eventBus.getLocation();
            UIUtils.getDialogDismiss();
            if (location.getLocationType() != 0) {
                if (IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "") && IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "")) {
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    address = location.getAddress();
                    ImagePicker.getInstance().setSelectLimit(imageCount);
                    Intent intent1 = new Intent(UploadSingleCarActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }
        }
    }

    /**
     * Explains why location is needed, and every outcome finishes this activity: the confirm
     * button opens this app's system settings page and then finishes, while the dismiss button and
     * cancelling finish directly.
     */
    private void setPermission() {
        CommonDialog commonDialog = new CommonDialog(this, "系统希望获取您的地理位置信息，用来上报车辆在途地理位置，确认您是否到达指定地点。");

        commonDialog.show();
        commonDialog.setDismiss("取消");
        commonDialog.setSure("去开启");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_stockOut) {

                //获取包名
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(localIntent, 1);
                finish();
            } else if (view.getId() == R.id.btn_dismiss_CommonDialog) {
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
    protected void getViewOnClick(int id) {

    }

    /**
     * Only picker results for REQUEST_CODE_SELECT that carry data proceed; each upload sends the
     * lat, lng and address stored by the fix that opened the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Types 1 and 13 upload only the first picked image, under deliveryImage and
                // receiverImg respectively.
                if (type == 1) {//承运车辆
                    singleCarImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(singleCarImages)) {
                        if (IsNullOrEmpty.checkIsStringNotNull(singleCarImages.get(0).path)) {
                            LoadingUtils.getInstance().show(this, 4);
                            uploadImageModel.upload(this, singleCarImages.get(0).path, isWatermark, lat, lng, address, "deliveryImage");
                        }
                    }
                }
                if (type == 13) {//交付车辆
                    XPCarImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(XPCarImages)) {
                        if (IsNullOrEmpty.checkIsStringNotNull(XPCarImages.get(0).path)) {
                            LoadingUtils.getInstance().show(this, 4);
                            uploadImageModel.upload(this, XPCarImages.get(0).path, isWatermark, lat, lng, address, "receiverImg");
                        }
                    }
                }
                // Type 11 uploads every picked image with a non-empty path, one request each, all
                // tagged check_car_image; for example, three picks give three uploads.
                if (type == 11) {//验车照片
                    checkCaeImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (IsNullOrEmpty.checkListNotNull(checkCaeImages)) {

                        for (int i = 0; i < checkCaeImages.size(); i++) {
                            if (IsNullOrEmpty.checkIsStringNotNull(checkCaeImages.get(i).path)) {
                                LoadingUtils.getInstance().show(this, 4);
                                uploadImageModel.upload(this, checkCaeImages.get(i).path, isWatermark, lat, lng, address, "check_car_image");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles upload responses only. Each one becomes a JSON object of the image's URL, name, path
     * and id and is sent to the page's nativeSendToH5 handler, so several uploads produce several
     * calls.
     */
    @Override
    public void successInfo(int controller_ID, Response response) {
        if (controller_ID == uploadImageModel.requestId) {
            GetBaseResponse baseResponse = (GetBaseResponse) response.body();

            GetBaseResponse.Body.Response information = baseResponse.body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", information.imageUrl);
                jsonObject.put("imgName", information.imgName);
                jsonObject.put("imgPath", information.imgPath);
                jsonObject.put("imgPkId", information.imgPkId);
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
    public void failedInfo(int controller_ID, ApiException apiException) {

    }

    /**
     * Back first steps through the WebView's history and only leaves the activity when there is no
     * earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
