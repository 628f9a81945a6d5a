/*
 * Hosts the H5 page for reporting an abnormality and answers its DSBridge calls. The page gets its
 * launch JSON, can ask for the device location, and can ask to take or pick photos; each picked
 * photo is uploaded on its own and each upload result is pushed back into the page. A location
 * request keeps the page's CompletionHandler and starts a lookup keyed by this activity's hash,
 * and the matching EventBusGPS event later answers it. A photo request stores the page's limits,
 * shows the photo dialog through the HandlerHolder, and then permission events open
 * ImageGridActivity; onActivityResult uploads each path, and successInfo or failedInfo ends the
 * loop.
 */
package com.quabetor.ycgj.driver.activity;

import android.app.Activity;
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
import com.quabetor.ycgj.affairs.url.Constants;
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

/**
 * 异常反馈
 */
public class AbnormalFeedbackActivity extends BaseH5Activity implements BaseMVCModel.BaseInfoHint, BaseDsBridgeApiInterface, HandlerUtils.OnReceiveMessageListener {

    /**
     * The hashCode suffix lets log lines from separate instances of this screen be told apart.
     */
    private String TAG = "AbnormalFeedbackActivity:  " + hashCode();
    private String h5Title, h5Url;
    /**
     * Launch payload parsed from the intent; getDataAsyn returns it to the page, or an empty
     * string when it is null.
     */
    private Object h5JsonData;
    private int type;
    /**
     * Set by uploadPictures and used as the picker limit for multi-select launches.
     */
    private int imageCount;  //图片数量
    /**
     * Filled from the page's "isAllow" key and passed to the photo dialog.
     */
    private int isWatermark; // 是否需要水印（1是，0否）
    /**
     * Every picker launch here uses this code, so onActivityResult can tell picker results apart
     * from the settings screen, which is started with code 1.
     */
    public static final int REQUEST_CODE_SELECT = 100;//请求照片code
    private ArrayList<ImageItem> singleCarImages;
    /**
     * Filled by the hashCode+1 and hashCode+2 GPS branches just before the picker opens.
     */
    private String lat, lng, address;
    /**
     * Captured once at construction and used as the location request index. GPS events whose index
     * equals it, or it plus 1, or it plus 2, select the three branches of onEventBusGPS.
     */
    private int hashCode = hashCode();
    /**
     * Calls back into successInfo and failedInfo of this activity; its requestId marks upload
     * responses.
     */
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this); //图片上传
    /**
     * Holds the page callback from the last getLocation call until the onEventBusGPS branch for
     * index hashCode answers it.
     */
    private CompletionHandler<Object> completionHandler;


    /**
     * uploadPictures posts message 200 here, so the photo dialog is shown from handlerMessage
     * rather than from inside the bridge call.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(this);

    @Override
    protected void initListener() {
        // The title bar button closes the screen at once, unlike the back key, which first walks
        // the WebView history.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //点击左边按钮触发(后退按钮)
                finish();
            }
        });


    }

    @Override
    protected void initData() {
        // The extra is the raw link string, such as the one the list screen forwards from
        // openLink. H5ParseUtil splits it into title, relative url and JSON payload.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));

        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        titleBar.setTitleContent(h5Title);

        // The relative url is appended to the driver H5 base. A link whose url is
        // "abnormalFeedback" loads the base followed by "abnormalFeedback".
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // 添加交互对象
        AbnormalFeedbackBridgeApi js =
                new AbnormalFeedbackBridgeApi(AbnormalFeedbackActivity.this, AbnormalFeedbackActivity.this);
        // The bridge is registered under the empty namespace, and before loadUrl, so the page can
        // call its methods from the start.
        webView.addJavascriptObject(js, "");
        webView.loadUrl(url);
        tv_loading.setVisibility(View.GONE);
    }


    /**
     * The page's close is ignored here; only closeWithCallback finishes this screen.
     */
    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {
        finish();
    }

    @Override
    public void openLink(Object msg) {

        // The parsed bean is not used, so no screen is opened from this page.
        H5ParseUtil.parsing(msg.toString());


    }


    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // The payload goes through SendH5Model; with no payload the page gets the wrapped empty
        // string.
        if (null != h5JsonData) {
            handler.complete(model.sendH5(h5JsonData));
        } else {
            handler.complete(model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void sendNativeData(Object msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            int driverType = jsonObject.getInt("driverType");
            // driverType is kept in shared preferences. If the message is malformed or lacks the
            // key, the exception is printed and the stored value stays as it was.
            SPUtil.instance().setIntKey("driverType", driverType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void handlerMessage(Message msg) {
        // 200 is the message posted by uploadPictures; by now isWatermark holds the page's isAllow
        // value.
        if (msg.what == 200) {
            PhotoUtils.instance().selectDialogShow(AbnormalFeedbackActivity.this, "", isWatermark);
        }
    }

    /**
     * Adds getLocation and uploadPictures to the base bridge methods. It is an inner class so it
     * can write the activity's fields directly.
     */
    private class AbnormalFeedbackBridgeApi extends BaseDsBridgeApi {

        AbnormalFeedbackBridgeApi(Activity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<Object> handler) {

            LogUtil.i(TAG, ",getLocation: 走了吗");
            // The callback is saved before the lookup starts so the GPS event for index hashCode
            // can answer it. A second call before that answer replaces the first handler.
            completionHandler = handler;
            GaoDeLocationUtil.getInstance().startLocation(hashCode);
        }

        @JavascriptInterface
        public void uploadPictures(Object msg) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg.toString());

                type = jsonObject.getInt("type");
                imageCount = jsonObject.getInt("imageCount");
                // If parsing fails partway, the fields read before the failure keep their new
                // values and the rest keep their old ones. The dialog is still requested below.
                isWatermark = jsonObject.getInt("isAllow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + msg.toString());
            LogUtil.i(TAG, ",uploadPictures: " + isWatermark);
            handler.sendEmptyMessage(200);
        }
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Only responses to the upload model's request are handled here; other request ids are
        // ignored.
        if (requestId == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(AbnormalFeedbackActivity.this, 0);
            // The body is cast to GetBaseResponse, and its four image fields are copied into a
            // JSON object for the page.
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

            // Each uploaded image is sent to the page handler nativeSendToH5 on its own, so three
            // uploads give three calls. The page's reply is only logged.
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });

        }
    }

    @Override
    public void failedInfo(int requestId, ApiException e) {
        // Any failed request, whatever its id, shows its error message as a toast.
        LoadingUtils.getInstance().show(AbnormalFeedbackActivity.this, 0);
        mToast(e.message);
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission eventBusPermission) {
        // Only events tagged with this activity's hashCode are acted on. This opens the album
        // picker with the imageCount from the last uploadPictures call.
        if (eventBusPermission.containerId == hashCode()) {
            //打开选择,本次允许选择的数量
            ImagePicker.getInstance().setSelectLimit(imageCount);
            Intent intent1 = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent1, REQUEST_CODE_SELECT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        // Opens the picker straight into the camera with a limit of one photo.
        if (eventBusPermission.containerId == hashCode()) {
            // 启动图片选择器(单选)
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(AbnormalFeedbackActivity.this, ImageGridActivity.class);
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS) {

        // The event index chooses the path: hashCode answers the page's getLocation, hashCode+1
        // opens the camera and hashCode+2 opens the album once a fix is in.
        if (eventBusGPS.getIndex() == hashCode) {
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation location = eventBusGPS.getLocation();
            // A location type of 0 counts as no fix, and the page then gets "{}".
            if (location.getLocationType()!=0){
                SendLocation sendLocation = new SendLocation();
                sendLocation.latitude = location.getLatitude() + "";
                sendLocation.longitude = location.getLongitude() + "";
                /**判断是否有位置*/
                if (IsNullOrEmpty.checkIsStringNotNull(sendLocation.latitude) && IsNullOrEmpty.checkIsStringNotNull(sendLocation.longitude)) {
                    /**位置信息回调前端*/
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // companyId is filled from the stored "driverId" value, or an empty string
                        // if none is stored.
                        jsonObject.put("companyId",  SPUtil.instance().getStringKey("driverId",""));
                        jsonObject.put("areaName", location.getDistrict());
                        jsonObject.put("cityName", location.getCity());
                        jsonObject.put("provName", location.getProvince());
                        jsonObject.put("lat", "" + location.getLatitude());
                        jsonObject.put("lng", "" + location.getLongitude());
                        jsonObject.put("address", location.getAddress());
                        // Speed and bearing are sent as strings; a speed of 12.5f becomes "12.5".
                        jsonObject.put("mph", String.valueOf(location.getSpeed()));
                        jsonObject.put("direction", String.valueOf(location.getBearing()));
                        jsonObject.put("condition ", "");

                        LogUtil.i(TAG, ",onEventBusGPS: "+jsonObject.toString());
                        // The page gets the JSON text. On any exception, it gets an empty object
                        // "{}" instead.
                        completionHandler.complete(jsonObject.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                        JSONObject jsonObject = new JSONObject();
                        completionHandler.complete(jsonObject.toString());
                    }
                }
            }else {
                JSONObject jsonObject = new JSONObject();
                completionHandler.complete(jsonObject.toString());
            }



        } else if (eventBusGPS.getIndex() == hashCode + 1) {

            AMapLocation location = eventBusGPS.getLocation();
            // The shared dialog is dismissed before branching, whatever the result.
            UIUtils.getDialogDismiss();

            // Without a fix, or without coordinates, the location dialog is shown instead of the
            // camera.
            if (location.getLocationType() != 0) {
                boolean hasLongitude = IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "");
                boolean hasLatitude = IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "");
                if (hasLongitude && hasLatitude) {
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    address = location.getAddress();
                    // 启动图片选择器(单选)
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(AbnormalFeedbackActivity.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);

                } else {
                    setPermission();
                }
            } else {
                setPermission();
            }


        } else if (eventBusGPS.getIndex() == hashCode + 2) {
            // Same checks as the camera branch, but this one opens the album with the page's
            // imageCount limit.
            AMapLocation location = eventBusGPS.getLocation();
            UIUtils.getDialogDismiss();

            if (location.getLocationType() != 0) {
                boolean hasLongitude = IsNullOrEmpty.checkIsStringNotNull(location.getLongitude() + "");
                boolean hasLatitude = IsNullOrEmpty.checkIsStringNotNull(location.getLatitude() + "");
                if (hasLongitude && hasLatitude) {
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    address = location.getAddress();
                    //拍照照（多选）上限
                    ImagePicker.getInstance().setSelectLimit(imageCount);
                    //启动拍照和相册集合类
                    Intent intent1 = new Intent(this, ImageGridActivity.class);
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
     * Every way out of this dialog finishes the activity: the settings button, the dismiss button
     * and cancelling.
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
                    // Opens the app details settings page for this package, with request code 1
                    // rather than REQUEST_CODE_SELECT.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**选择照片*/
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result, under REQUEST_CODE_SELECT, is processed; a cancel or any
        // other result does nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                singleCarImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (IsNullOrEmpty.checkListNotNull(singleCarImages)) {
                    // Each non-empty path starts its own upload, so picking three photos sends
                    // three upload requests.
                    for (int i = 0; i < singleCarImages.size(); i++) {
                        if (IsNullOrEmpty.checkIsStringNotNull(singleCarImages.get(i).path)) {
                            /**进入加载*/
                            LoadingUtils.getInstance().show(AbnormalFeedbackActivity.this, 4);
                            uploadFileOrImageModel.upload(this, singleCarImages.get(i).path, "problemCarImage");
                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; only on the first page does it fall
        // through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
