/*
 * Runs the H5 page where a driver completes trailer vehicle details, and handles its photo uploads
 * and links on the native side. The page calls uploadPictures with a picture type, which picks the
 * upload category and the example image and opens a camera-or-album dialog. Choosing an option
 * opens a permission activity. Its EventBus reply, matched by this activity's hashCode, opens a
 * single-image picker. onActivityResult sends the chosen file to image recognition or plain upload
 * depending on the stored type. successInfo then returns the resulting imageUrl to the page
 * through the "nativeSendToH5" handler.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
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
import com.quabetor.ycgj.affairs.url.Constants;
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
 * description：  挂车完善车辆信息
 */

public class TrailerCompleteVehicleActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint  {

    /**
     * The hashCode suffix keeps log lines from different instances of this activity apart.
     */
    private String TAG = "TrailerCompleteVehicleActivity:  " + hashCode();

    /**
     * The camera and album paths both use this one request code, and onActivityResult checks for
     * it.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Stays 0 until the page calls uploadPictures, and onActivityResult starts no request for 0 or
     * any value outside 1–4.
     */
    private int imgType = 0;
    private String upDataPictureType;
    private String showDescribe;
    private int drawableResId;
    private ArrayList<ImageItem> images;

    //h5参数
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;

    /**
     * Both models receive this activity as their callback target. successInfo tells their replies
     * apart by comparing each model's requestId.
     */
    UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    RecognizeImageModel recognizeImageModel = new RecognizeImageModel(this);

    /**
     * initData sets this from the "INTENT_VEHICLE" extra and uses -1 when the extra is absent.
     * Only the value 1 changes how openLink closes screens.
     */
    private int vehicleType = 0;//1是挂车

    @Override
    protected void initData() {
        super.initData();

        String intentH5url = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        //获取车身信息(挂车)标识
        vehicleType = getIntent().getIntExtra("INTENT_VEHICLE", -1);
        //h5显示数据解析
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(intentH5url);
        // The title, page path and payload all come from the single "INTENT_H5_MESSAGE" string.
        // The payload is handed back later in getDataAsyn.
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        //标题
        titleBar.setTitleContent(h5Title);
        titleBar.setRightText("跳过挂车");
        titleBar.setRightTextVisible(true);

        // The page path from the intent is appended directly to the driver H5 base URL.
        String url = Constants.getDriverH5UIUrl() + h5Url;
        // The loading view is attached to rlvFather here, before onActivityResult, successInfo and
        // failedInfo call show on it.
        LoadingUtils.getInstance().initLoading(this, rlvFather);
        // The bridge object is registered under an empty namespace, so the page calls its methods,
        // such as uploadPictures, by bare name.
        webView.addJavascriptObject(new UploadVehicleDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        }, new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {

                //跳过挂车输入事件
                JSONObject jsonObjectDb = new JSONObject();
                try {
                    // The skip button only sends {"skipTag":true} to the page and leaves the next
                    // step to the page itself.
                    jsonObjectDb.put("skipTag", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page's return value is only logged.
                webView.callHandler("nativeSendToH5", new Object[]{jsonObjectDb}, new OnReturnValue<String>() {
                    @Override
                    public void onValue(String retValue) {
                        LogUtil.i(TAG, ",onValue: " + retValue);
                    }
                });
            }
        });
    }

    //底部dialog显示
    private void selectDialogShow() {
        //底部弹出item
        List<String> itemList = new ArrayList<>();
        itemList.add("拍照");
        itemList.add("从相册选择");
        //弹窗点击处理
        SelectDialog selectDialog = new SelectDialog(TrailerCompleteVehicleActivity.this, R.style.transparentFrameWindowStyle,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 and 1 follow the order of itemList: camera first, then
                        // album.
                        switch (position) {
                            case 0:
                                //拍照
                                Intent intent = new Intent(TrailerCompleteVehicleActivity.this, PermissionCameraActivity.class);
                                // The permission screen gets this hashCode so its EventBus reply
                                // can be matched back to this instance in onEventMainThread.
                                intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, TrailerCompleteVehicleActivity.this.hashCode());
                                startActivity(intent);
                                break;
                            case 1:
                                //相册
                                Intent intent2 = new Intent(TrailerCompleteVehicleActivity.this, PermissionExternalStorageActivity.class);
                                intent2.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, TrailerCompleteVehicleActivity.this.hashCode());
                                startActivity(intent2);
                                break;
                            default:
                                break;
                        }
                    }
                }, itemList);
        selectDialog.show();
        // The description and example image come from the most recent uploadPictures call. Only
        // type 3 assigns a description.
        selectDialog.showDescribe(showDescribe);
        selectDialog.showImageDetails(drawableResId);
    }


    //存储权限
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission event) {
        // Permission events reach every subscriber, so only the event carrying this instance's
        // hashCode opens the picker.
        if (event.containerId == this.hashCode()) {
            // The limit is 1 because onActivityResult only uses images.get(0).
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    //摄像权限
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission event) {
        if (event.containerId == this.hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            // The "TAKE" extra is the only thing that separates the camera launch from the album
            // launch.
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }


    //跳转注册完成页或是车源中心
    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        // Only the "offerAcceptOrderList" target is handled, and any other link is ignored.
        if (h5ParseBean.h5Url.equals("offerAcceptOrderList")) {
            // In the trailer case the screens are only closed. Otherwise SlideMainActivity is
            // started first, so the driver lands on it once CompleteVehicleActivity,
            // DriverAuthActivity and the current screen are finished.
            if (vehicleType == 1) {//1为挂车模块
                AppStackManager.getAppStackManager().finishActivity(CompleteVehicleActivity.class);
                AppStackManager.getAppStackManager().finishActivity(DriverAuthActivity.class);
                AppStackManager.getAppStackManager().finishActivity();
            } else {
                startActivity(new Intent(this, SlideMainActivity.class));
                AppStackManager.getAppStackManager().finishActivity(CompleteVehicleActivity.class);
                AppStackManager.getAppStackManager().finishActivity(DriverAuthActivity.class);
                AppStackManager.getAppStackManager().finishActivity();
            }
        }
    }


    @Override
    public void close(Object data) {
    }

    @Override
    public void closeWithCallback(Object data) {
    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> objectCompletionHandler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // An empty string form of the payload is replaced by "" before being sent to the page.
        if (IsNullOrEmpty.checkIsStringNotNull(h5JsonData.toString())) {
            objectCompletionHandler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            objectCompletionHandler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> objectCompletionHandler) {
    }

    @Override
    public void sendNativeData(Object data) {
    }

    @Override
    public void sendToLog(Object data) {
        LogUtil.i(TAG, ",sendToLog: " + data);
    }

    @Override
    public void setToken(Object data) {
    }

    //选择完图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker does not return ImagePicker.RESULT_CODE_ITEMS, so nothing
        // is uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // "extra_result_items" is the key under which the picker returns its selected
                // ImageItem list.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                // Work starts only when the list is non-empty and the first item has a path.
                if (IsNullOrEmpty.checkListNotNull(images) && IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                    //上传图片
                    LoadingUtils.getInstance().show(TrailerCompleteVehicleActivity.this, 4);
                    // Types 1 and 2 go through recognition, and types 3 and 4 through plain
                    // upload. Both carry upDataPictureType as the category. For example, type 2
                    // sends the file for recognition as "sub_vehicle_driving_permit".
                    if (imgType == 1) {
                        recognizeImageModel.recognize(TrailerCompleteVehicleActivity.this, images.get(0).path, upDataPictureType);
                    }
                    if (imgType == 2) {
                        recognizeImageModel.recognize(TrailerCompleteVehicleActivity.this, images.get(0).path, upDataPictureType);
                    }
                    if (imgType == 3) {
                        uploadFileOrImageModel.upload(TrailerCompleteVehicleActivity.this, images.get(0).path, upDataPictureType);
                    }
                    if (imgType == 4) {
                        uploadFileOrImageModel.upload(TrailerCompleteVehicleActivity.this, images.get(0).path, upDataPictureType);
                    }

                }
            }
        }
    }

    //图片上传或识别结果回传h5
    @Override
    public void successInfo(int id, Response response) {
        // The two branches differ only in which response bean they read. The page receives the
        // same {"imageUrl": …} shape either way.
        if (id == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(TrailerCompleteVehicleActivity.this, 0);
            GetBaseResponse.Body.Response response1 = ((GetBaseResponse) response.body()).body.response;

            JSONObject jsonObjectPath = new JSONObject();
            try {
                jsonObjectPath.put("imageUrl", response1.imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{jsonObjectPath}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });
        }

        if (id == recognizeImageModel.requestId) {
            LoadingUtils.getInstance().show(TrailerCompleteVehicleActivity.this, 0);
            RecognizelmageBean.Body.Response response1 = ((RecognizelmageBean) response.body()).body.response;

            JSONObject jsonObjectPath = new JSONObject();
            try {
                jsonObjectPath.put("imageUrl", response1.imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("nativeSendToH5", new Object[]{jsonObjectPath}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, ",onValue: " + retValue);
                }
            });
        }
    }

    @Override
    public void failedInfo(int id, ApiException e) {
        // A failure from either model clears the loading state and shows the exception message as
        // a toast.
        LoadingUtils.getInstance().show(TrailerCompleteVehicleActivity.this, 0);
        ToastUtils.show(e.message);
    }

    //完善车牌接口
    private class UploadVehicleDsBridgeApi extends BaseDsBridgeApi {

        public UploadVehicleDsBridgeApi(BaseFrameworkActivity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        /**
         * The page calls this through the WebView bridge, off the main thread. That is why the
         * dialog is shown through runOnUiThread below.
         */
        @JavascriptInterface
        public void uploadPictures(Object msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg.toString());
                // For example, {"type":3} sets imgType to 3, giving category "car_head", the
                // gczp_ckdt example image and the vehicle-visibility description. If parsing
                // fails, imgType keeps its previous value.
                imgType = jsonObject.getInt("type");//图片类型(1:行驶证主页,2:行驶证副页,3:车头,4:货运证副本)
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + msg.toString());
            if (imgType == 1) {
                //行驶证主页
                upDataPictureType = "vehicle_driving_permit";
                drawableResId = R.drawable.img_xszsy;
            }
            if (imgType == 2) {
                //行驶证副页
                upDataPictureType = "sub_vehicle_driving_permit";
                drawableResId = R.drawable.img_xszfy;
            }
            if (imgType == 3) {
                //车头
                upDataPictureType = "car_head";
                drawableResId = R.drawable.gczp_ckdt;
                showDescribe = "请确保车辆完整露出、车牌号码清晰、无遮挡具体参照上方示例图";
            }
            if (imgType == 4) {
                //货运证或承运证
                upDataPictureType = "vehicle_operation_certificate";
                drawableResId = R.drawable.img_clyyz;
            }
            // Fields are assigned before the dialog is posted, so selectDialogShow reads the
            // values chosen for this call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectDialogShow();
                }
            });
        }
    }
}
