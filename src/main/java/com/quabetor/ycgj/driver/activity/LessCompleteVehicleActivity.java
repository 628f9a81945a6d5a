/*
 * Hosts an H5 page for completing vehicle details and answers its bridge calls, mainly for photo
 * uploads. The page calls uploadPictures with a JSON type from 1 to 4, which sets the upload kind,
 * sample image and hint in shared fields. selectDialogShow then offers camera or album, each
 * reached through a permission activity that posts an EventBus event tagged with this activity's
 * hashCode. The picked image goes to recognition (types 1 and 2) or to a plain upload (types 3 and
 * 4), and successInfo passes the returned imageUrl to the page through nativeSendToH5. Leaving
 * depends on vehicleType: 1 only finishes, while any other value opens SlideMainActivity first.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;

import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.activity.SlideMainActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.RecognizelmageBean;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.RecognizeImageModel;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * Both models are built with this activity as their BaseInfoHint, so their results arrive in
 * successInfo or failedInfo and are told apart by each model's requestId.
 */
public class LessCompleteVehicleActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint {

    //图片选择requestCode
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * The hashCode suffix keeps log lines from separate instances of this screen apart.
     */
    private String TAG = "LessCompleteVehicleActivity:  " + hashCode();

    /**
     * Written by uploadPictures and read later by onActivityResult as the kind passed to the
     * recognize or upload request.
     */
    private String upDataPictureType;
    /**
     * Hint text for the select dialog; only type 3 assigns it.
     */
    private String showDescribe;
    /**
     * The type last sent by the page; it stays 0 until uploadPictures parses one, and keeps its
     * old value if that parse fails.
     */
    private int imgType = 0;
    /**
     * Sample picture shown in the select dialog; types 1 and 2 share the same drawable.
     */
    private int imageDrawableId;
    private Object h5JsonData;
    private String h5Title;
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    RecognizeImageModel recognizeImageModel = new RecognizeImageModel(this);
    /**
     * Result list from the picker; with the select limit at 1, only the first item is used.
     */
    private ArrayList<ImageItem> images;
    /**
     * Set from INTENT_VEHICLE, which gives -1 when the extra is missing; only 1 means "finish
     * without reopening SlideMainActivity".
     */
    private int vehicleType = 0;


    @Override
    protected void initData() {
        super.initData();
        Intent intent = this.getIntent();
        vehicleType = intent.getIntExtra("INTENT_VEHICLE", -1);
        String intentH5Message = intent.getStringExtra("INTENT_H5_MESSAGE");
        // Without a message, h5JsonData stays null, and getDataAsyn then answers "".
        if (IsNullOrEmpty.checkIsStringNotNull(intentH5Message)) {
            H5ParseBean h5ParseBean = H5ParseUtil.parsing(intentH5Message);
            h5JsonData = h5ParseBean.h5JsonData;
            h5Title = h5ParseBean.h5Title;
        }

        // Falls back to the fixed title when the parsed message has none or there was no message.
        if (IsNullOrEmpty.checkIsStringNotNull(h5Title)) {
            titleBar.setTitleContent(h5Title);
        } else {
            titleBar.setTitleContent("完善车辆");
        }

        String url = DriverH5Url.getLessCompleteVehicleUrl();
        // The loading overlay is attached to rlvFather here, before onActivityResult, successInfo
        // or failedInfo switch it on or off.
        LoadingUtils.getInstance().initLoading(this, rlvFather);

        // The bridge object is registered under the empty namespace before loadUrl, so the page
        // can call its methods without a prefix from its first load.
        webView.addJavascriptObject(new UploadVehicleDsBridgeApi(this, this), "");
        webView.loadUrl(url);


    }


    @Override
    protected void initListener() {
        // Same two-way exit as the hardware back key in onKeyDown, so both paths stay in step.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                if (vehicleType == 1) {
                    finish();
                } else {
                    Intent intent = new Intent(LessCompleteVehicleActivity.this, SlideMainActivity.class);
                    LessCompleteVehicleActivity.this.startActivity(intent);
                    finish();
                }
            }
        });

    }


    @Override
    public void openLink(Object o) {
        // Only the "offerAcceptOrderList" link is handled. With vehicleType 1 it finishes
        // activities through AppStackManager, naming DriverAuthActivity; otherwise it opens
        // SlideMainActivity and finishes this screen.
        H5ParseBean parsing = H5ParseUtil.parsing(o.toString());
        if (parsing.h5Url.equals("offerAcceptOrderList")) {
            if (vehicleType == 1) {
                AppStackManager.getAppStackManager().finishActivity();
                AppStackManager.getAppStackManager().finishActivity(DriverAuthActivity.class);
            } else {
                Intent intent = new Intent(this, SlideMainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public void closeWithCallback(Object o) {

    }

    @Override
    public void getDataAsyn(Object o, CompletionHandler<Object> completionHandler) {
        // Without H5 data from the intent, or with empty text, an empty string is sent.
        if (h5JsonData != null) {
            //返回H5数据给H5
            SendH5Model sendH5Model = new SendH5Model();
            LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData.toString());
            // When the text is non-empty, the data object itself, not its string, is handed to
            // sendH5.
            if (IsNullOrEmpty.checkIsStringNotNull(h5JsonData.toString())) {
                completionHandler.complete(sendH5Model.sendH5(h5JsonData));
            } else {
                completionHandler.complete(sendH5Model.sendH5(""));
            }
        } else {
            completionHandler.complete(new SendH5Model().sendH5(""));
        }

    }

    @Override
    public void getNativeCache(Object o, CompletionHandler<Object> completionHandler) {

    }

    @Override
    public void close(Object o) {

    }

    @Override
    public void sendToLog(Object o) {//打印日志
        LogUtil.i(TAG, ",sendToLog: " + o);
    }

    @Override
    public void setToken(Object o) {


    }

    @Override
    public void sendNativeData(Object o) {

    }

    /**
     * A non-static inner class, so uploadPictures writes the activity's upload fields directly.
     */
    private class UploadVehicleDsBridgeApi extends BaseDsBridgeApi {


        public UploadVehicleDsBridgeApi(BaseFrameworkActivity baseFrameworkActivity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(baseFrameworkActivity, baseDsBridgeApiInterface);
        }

        /**
         * 上传图片
         */
        @JavascriptInterface
        public void uploadPictures(Object obj) {
            try {
                JSONObject jsonObject = new JSONObject(obj.toString());
                // The page sends an object such as {"type":3}; a missing or non-integer type
                // throws here and is only printed.
                imgType = jsonObject.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + obj.toString());
            // Example: type 3 sets "car_head", the clzp_ckdt sample and the framing hint; types 1
            // and 2 differ only in the kind string.
            if (imgType == 1) {
                upDataPictureType = "vehicle_driving_permit";
                imageDrawableId = R.drawable.img_xszfy;
            }
            if (imgType == 2) {
                upDataPictureType = "sub_vehicle_driving_permit";
                imageDrawableId = R.drawable.img_xszfy;
            }
            if (imgType == 3) {
                upDataPictureType = "car_head";
                imageDrawableId = R.drawable.clzp_ckdt;
                showDescribe = "请确保车辆完整露出、车牌号码清晰、无遮挡具体参照上方示例图";
            }
            if (imgType == 4) {
                upDataPictureType = "vehicle_operation_certificate";
                imageDrawableId = R.drawable.img_clyyz;
            }
            // JavascriptInterface methods are invoked off the main thread, so the dialog has to be
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectDialogShow();
                }
            });
        }
    }

    /**
     * 跳转到图片选择器，选取或者拍照
     */
    private void selectDialogShow() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选择");

        SelectDialog selectDialog = new SelectDialog(LessCompleteVehicleActivity.this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "拍照" and 1 is "从相册选择", matching the list order above; each passes
                // this activity's hashCode so the permission result can be matched back.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(LessCompleteVehicleActivity.this, PermissionCameraActivity.class);
                        intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, LessCompleteVehicleActivity.this.hashCode());
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(LessCompleteVehicleActivity.this, PermissionExternalStorageActivity.class);
                        intent2.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, LessCompleteVehicleActivity.this.hashCode());
                        startActivity(intent2);
                        break;
                }
            }
        }, list);
        // The hint and sample image are set after show(), using whatever the last uploadPictures
        // call left in the fields.
        selectDialog.show();
        selectDialog.showDescribe(showDescribe);
        selectDialog.showImageDetails(imageDrawableId);
    }


    /**
     * 跳转到相册选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission event) {
        // Every registered subscriber receives the event, so the containerId check keeps other
        // instances from opening a picker.
        if (event.containerId == this.hashCode()) {
            // One image at most, which is why onActivityResult reads only index 0.
            ImagePicker.getInstance().setSelectLimit(1);//单选
            Intent intent = new Intent(LessCompleteVehicleActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * 跳转到拍照
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        if (event.containerId == this.hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);//单选
            Intent intent = new Intent(LessCompleteVehicleActivity.this, ImageGridActivity.class);
            // The "TAKE" extra is the only difference from the album handler above.
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's own result code and this screen's request code must both match before the
        // list is read from "extra_result_items".
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (IsNullOrEmpty.checkListNotNull(images)) {
                    if (IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                        // The overlay is turned on before the request; successInfo and failedInfo
                        // switch it back off with state 0.
                        LoadingUtils.getInstance().show(this, 4);
                        // Types 1 and 2 go to recognizeImageModel and types 3 and 4 to
                        // uploadFileOrImageModel, both carrying the kind chosen in uploadPictures.
                        if (imgType == 1) {
                            recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                        }
                        if (imgType == 2) {
                            recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                        }
                        if (imgType == 3) {
                            uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                        }
                        if (imgType == 4) {
                            uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Each branch casts the body to its own model's bean type, so the requestId match decides
        // the cast. Both send {"imageUrl": url} to the page handler "nativeSendToH5" and only log
        // its reply.
        if (requestId == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            GetBaseResponse getBaseResponse = (GetBaseResponse) response.body();
            GetBaseResponse.Body.Response response1 = getBaseResponse.body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", response1.imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {
                @Override
                public void onValue(String s) {
                    LogUtil.i(TAG, ",onValue: " + s);
                }
            });
        }
        if (requestId == recognizeImageModel.requestId) {
            LoadingUtils.getInstance().show(this, 0);
            RecognizelmageBean recognizeResponse = (RecognizelmageBean) response.body();
            RecognizelmageBean.Body.Response response1 = recognizeResponse.body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", response1.imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {
                @Override
                public void onValue(String s) {
                    LogUtil.i(TAG, ",onValue: " + s);
                }
            });
        }


    }

    @Override
    public void failedInfo(int requestId, ApiException exception) {
        // A failure from either model turns the overlay off and shows the server's message as a
        // toast.
        LoadingUtils.getInstance().show(this, 0);
        ToastUtils.show(exception.message);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the left title button and returns true so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vehicleType == 1) {
                finish();
            } else {
                Intent intent = new Intent(LessCompleteVehicleActivity.this, SlideMainActivity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
