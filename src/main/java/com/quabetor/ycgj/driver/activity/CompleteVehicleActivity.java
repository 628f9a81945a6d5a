/*
 * Hosts the vehicle-completion web page and lets it attach photos. When the page calls the
 * bridge's uploadPictures with a numeric type, the activity stores that type, its server category
 * and its sample image. It then offers a camera-or-gallery dialog. The permission-result event
 * that carries this activity's hashCode opens a one-image picker. onActivityResult sends the
 * chosen file for recognition (types 1 and 2) or plain upload (types 3 and 4), and successInfo
 * returns the resulting imageUrl to the page. The back key and the title-bar back button share one
 * rule driven by vehicleType.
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

public class CompleteVehicleActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint {
    /**
     * Appending hashCode to the tag lets log lines from two live instances of this screen be told
     * apart.
     */
    private String TAG = CompleteVehicleActivity.class.getSimpleName() + ":  " + hashCode();
    private String h5Title;
    private Object h5JsonData;
    /**
     * Set by uploadPictures and read again in onActivityResult, so the picker round trip uses the
     * type the page last requested. At the default 0, no request is sent.
     */
    private int imgType = 0;
    /**
     * Both models are built with this activity as their listener. successInfo tells their replies
     * apart by comparing requestId with each model's own requestId.
     */
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    RecognizeImageModel recognizeImageModel = new RecognizeImageModel(this);
    /**
     * The server category sent with the file; it is chosen alongside imgType in uploadPictures.
     */
    private String upDataPictureType;
    private ArrayList<ImageItem> images;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Sample image and hint text shown in the selection dialog. Both are filled in by
     * uploadPictures before the dialog is opened.
     */
    private int drawableResId;
    private String showDescribe;
    private int vehicleType = 0;

    @Override
    protected void initData() {
        super.initData();
        // Defaults to -1 when the caller passes no extra. Only the value 1 makes back simply close
        // this screen; any other value, -1 included, sends the user to SlideMainActivity first.
        vehicleType = getIntent().getIntExtra("INTENT_VEHICLE", -1);
        String mH5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        // When the message is missing or empty, h5JsonData stays null, and getDataAsyn then answers "".
        if (IsNullOrEmpty.checkIsStringNotNull(mH5Message)) {
            H5ParseBean h5ParseBean = H5ParseUtil.parsing(mH5Message);
            h5JsonData = h5ParseBean.h5JsonData;
            h5Title = h5ParseBean.h5Title;
        }
        // The title from the message wins; a missing or empty title falls back to the fixed
        // default.
        if (IsNullOrEmpty.checkIsStringNotNull(h5Title)) {
            titleBar.setTitleContent(h5Title);
        } else {
            titleBar.setTitleContent("完善车辆");
        }
        String mWebViewShowUrl = DriverH5Url.getCompleteVehicleUrl();
        // The loading overlay is attached to rlvFather before the page loads, so the later show
        // calls in the upload flow have a view to work in.
        LoadingUtils.getInstance().initLoading(CompleteVehicleActivity.this, rlvFather);
        // Registering under the empty namespace lets the page call uploadPictures and the
        // interface methods by bare name.
        webView.addJavascriptObject(new UploadVehicleDsBridgeApi(this, this), "");
        webView.loadUrl(mWebViewShowUrl);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (vehicleType == 1) {
                    finish();
                } else {
                    Intent mIntent = new Intent(CompleteVehicleActivity.this, SlideMainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }
        });

    }


    /**
     * Adds the page-facing uploadPictures call to the base bridge and forwards the other bridge
     * calls to this activity through BaseDsBridgeApiInterface.
     */
    private class UploadVehicleDsBridgeApi extends BaseDsBridgeApi {
        public UploadVehicleDsBridgeApi(BaseFrameworkActivity mActivity, BaseDsBridgeApiInterface mBaseDsBridgeApiInterface) {
            super(mActivity, mBaseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void uploadPictures(Object data) {
            // The data must be JSON with an integer "type". If it is not, the exception is only
            // printed and imgType keeps its previous value.
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                imgType = jsonObject.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + data.toString());
            // The type picks the upload category and sample image. For example, {"type":3} gives
            // "car_trailer" with its sample and the hint text. showDescribe is assigned only in
            // the type 3 branch.
            if (imgType == 1) {
                upDataPictureType = "trailer_vehicle_driving_permit";
                drawableResId = R.drawable.img_xszsy;
            }
            if (imgType == 2) {
                upDataPictureType = "trailer_sub_vehicle_driving_permit";
                drawableResId = R.drawable.img_xszfy;

            }
            if (imgType == 3) {
                upDataPictureType = "car_trailer";
                drawableResId = R.drawable.clzp_ckdt;
                showDescribe = "请确保车辆完整露出、车牌号码清晰、无遮挡具体参照上方示例图";

            }
            if (imgType == 4) {
                upDataPictureType = "trailer_vehicle_operation_certificate";
                drawableResId = R.drawable.img_clyyz;

            }
            // JavaScript interface methods are called off the main thread, so the dialog is posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectDialogShow();
                }
            });
        }
    }

    /**
     * Position 0 goes through the camera permission screen and position 1 through the storage
     * permission screen. Each gets this activity's hashCode so that the resulting event is matched
     * back to this instance.
     */
    private void selectDialogShow() {
        final List<String> itemList = new ArrayList<>();
        itemList.add("拍照");
        itemList.add("从相册选择");
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent PermissionCameraIntent = new Intent(CompleteVehicleActivity.this, PermissionCameraActivity.class);
                        PermissionCameraIntent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, CompleteVehicleActivity.this.hashCode());
                        startActivity(PermissionCameraIntent);
                        break;
                    case 1:
                        Intent PermissionExternalStorageIntent = new Intent(CompleteVehicleActivity.this, PermissionExternalStorageActivity.class);
                        PermissionExternalStorageIntent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, CompleteVehicleActivity.this.hashCode());
                        startActivity(PermissionExternalStorageIntent);
                        break;

                }
            }
        }, itemList);
        dialog.show();
        dialog.showDescribe(showDescribe);
        dialog.showImageDetails(drawableResId);
    }

    /**
     * Handles the storage-permission result. Events carrying another screen's hashCode are
     * ignored. The limit of 1 matches onActivityResult, which reads only the first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission eventBusExternalStoragePermission) {
        if (eventBusExternalStoragePermission.containerId == CompleteVehicleActivity.this.hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * Handles the camera-permission result: the same one-image picker, started with the TAKE
     * extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        if (eventBusPermission.containerId == CompleteVehicleActivity.this.hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("TAKE", true); // 是否是直接打开相机
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * Only the "trailerCompleteVehicle" link is handled. The raw message and vehicleType are
     * passed on so the next screen gets the same page data and back rule.
     */
    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        if (h5ParseBean.h5Url.equals("trailerCompleteVehicle")) {
            Intent intent = new Intent(this, TrailerCompleteVehicleActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", data.toString());
            intent.putExtra("INTENT_VEHICLE", vehicleType);
            startActivity(intent);
        }
    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void closeWithCallback(Object data) {

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {
    }

    /**
     * Answers the page's data request with the JSON taken from the intent message. A value whose
     * text is empty is sent as "" instead.
     */
    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {
        if (h5JsonData != null) {
            SendH5Model sendH5Model = new SendH5Model();
            LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData.toString());
            if (IsNullOrEmpty.checkIsStringNotNull(h5JsonData.toString())) {
                handler.complete(sendH5Model.sendH5(h5JsonData));
            } else {
                handler.complete(sendH5Model.sendH5(""));
            }
        } else {
            handler.complete(new SendH5Model().sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object message) {
        LogUtil.i(TAG, ",sendToLog: " + message);
    }

    @Override
    public void sendNativeData(Object data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with data and this screen's request code is used. The path of the
        // first returned item must be non-empty before the loading overlay is shown.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            if (requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (IsNullOrEmpty.checkListNotNull(images) && IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                    LoadingUtils.getInstance().show(CompleteVehicleActivity.this, 4);
                    // Types 1 and 2 go to the recognition model and types 3 and 4 to plain upload.
                    // Both use the category chosen in uploadPictures, and both answer through
                    // successInfo or failedInfo.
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

    @Override
    public void successInfo(int requestId, Response response) {
        // Both branches clear the loading overlay and send {"imageUrl": ...} to the page's
        // "nativeSendToH5" handler. The page's reply is only logged.
        if (requestId == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(CompleteVehicleActivity.this, 0);
            GetBaseResponse body = (GetBaseResponse) response.body();
            final GetBaseResponse.Body.Response mResponse = body.body.response;
            JSONObject jsonObject = new JSONObject();
            // If put fails, the exception is printed and an object without imageUrl is still sent
            // to the page.
            try {
                jsonObject.put("imageUrl", mResponse.imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler(
                    "nativeSendToH5",
                    new Object[]{jsonObject},
                    new OnReturnValue<String>() {
                        @Override
                        public void onValue(String jsonStr) {
                            LogUtil.i(TAG, ",onValue: " + jsonStr);
                        }
                    });
        }
        if (requestId == recognizeImageModel.requestId) {
            LoadingUtils.getInstance().show(CompleteVehicleActivity.this, 0);
            RecognizelmageBean body = (RecognizelmageBean) response.body();
            final RecognizelmageBean.Body.Response mResponse = body.body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", mResponse.imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler(
                    "nativeSendToH5",
                    new Object[]{jsonObject},
                    new OnReturnValue<String>() {
                        @Override
                        public void onValue(String jsonStr) {
                            LogUtil.i(TAG, ",onValue: " + jsonStr);
                        }
                    });
        }
    }

    /**
     * Any failed request from either model clears the loading overlay and shows the server message
     * as a toast.
     */
    @Override
    public void failedInfo(int requestId, ApiException mApiException) {
        LoadingUtils.getInstance().show(CompleteVehicleActivity.this, 0);
        ToastUtils.show(mApiException.message);
    }

    /**
     * Back follows the same rule as the title-bar back button and returns true, so the default
     * back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vehicleType == 1) {
                finish();
            } else {
                Intent mIntent = new Intent(CompleteVehicleActivity.this, SlideMainActivity.class);
                startActivity(mIntent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
