/*
 * Hosts the driver-verification web page and serves as the native side of its JS bridge, turning
 * page requests into photo capture, upload or recognition and sending the results back to the
 * page. The page calls uploadPictures with a numeric type, which sets imgType, the upload category
 * and the sample image. A choice dialog then opens a permission screen, and that screen's EventBus
 * event, matched by this activity's hashCode, launches a single-image picker. onActivityResult
 * sends the picked path to the upload or recognition model according to imgType, and successInfo
 * returns the reply to the page through nativeSendToH5. The number of successful replies decides
 * whether leaving asks for confirmation.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.activity.SlideMainActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.beans.responsebeans.RecognizelmageBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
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
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.driver.R;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseSendDataBean;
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

@Route(path = "/componentDriver/DriverAuthActivity")
public class DriverAuthActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint {

    /**
     * Appending hashCode keeps log lines from separate instances of this screen apart.
     */
    private String TAG = "DriverAuthActivity:  " + hashCode();
    private ArrayList<ImageItem> images;
    private String h5Title = "司机认证";
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * imgType and imageResId are written by uploadPictures and read later by onActivityResult and
     * selectDialogShow, so they always reflect the most recent page request.
     */
    private int imgType = 0, imageResId;
    private String upDataPictureType;
    /**
     * Counts successful model replies. Once it is above zero, the title-bar back button and the
     * hardware back key ask before finishing.
     */
    private int count = 0;
    UploadFileOrImageModel uploadFileOrImageModel;
    RecognizeImageModel recognizeImageModel;
    private String driverId;
    /**
     * verifyStatus is replaced in initData, which uses -1 when the launching intent has no
     * INTENT_verifyStatus extra.
     */
    private int verifyStatus = 0, driverType;
    private String showDescribe;

    /**
     * Both models receive this activity, so their replies come back to successInfo or failedInfo,
     * where requestId tells them apart.
     */
    public DriverAuthActivity() {
        super();
        uploadFileOrImageModel = new UploadFileOrImageModel(this);
        recognizeImageModel = new RecognizeImageModel(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The driver values are read once here from preferences and are later returned to the page
        // by getDataAsyn.
        driverId = SPUtil.instance().getStringKey("driverId", "");
        driverType = SPUtil.instance().getIntKey("driverType", 0);
        verifyStatus = getIntent().getIntExtra("INTENT_verifyStatus", -1);
        titleBar.setTitleContent(h5Title);
        String url = DriverH5Url.getDriverAuthUrl();
        LoadingUtils.getInstance().initLoading(DriverAuthActivity.this, rlvFather);
        // The bridge object must be registered before loadUrl so the page can call uploadPictures
        // and the base bridge methods as soon as it loads.
        webView.addJavascriptObject(new UploadAuthDsBridgeApi(this, this), "");
        webView.loadUrl(url);
        // The consent dialog appears until the user accepts once. Accepting stores
        // driverIdCardInfo as true, which suppresses it on later visits, and declining finishes
        // the activity.
        if (!SPUtil.instance().getBooleanKey("driverIdCardInfo", false)) {
            final CommonDialog commonDialog = new CommonDialog(DriverAuthActivity.this, "我们将收集您的姓名、身份证号、从业资格证号、车牌号码、身份证照片、驾驶证照片、行驶证照片，用于实名认证审核，并保障后续运输业务的安全性。如果您拒绝该项授权，将无法入驻平台接单。");
            commonDialog.show();
            commonDialog.setTitleText("收集使用个人敏感信息提示");
            commonDialog.setSure("同意");
            commonDialog.setDismiss("不同意", getResources().getColor(R.color.color_666666));
            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_dismiss_CommonDialog:
                            DriverAuthActivity.this.finish();
                            commonDialog.dismiss();
                            break;
                        case R.id.btn_stockOut:
                            SPUtil.instance().setBooleanKey("driverIdCardInfo", true);
                            commonDialog.dismiss();
                            break;
                    }
                }
            });
            // Touching outside does not dismiss the dialog, so the user must pick one of the two
            // buttons.
            commonDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // With no successful reply yet, there is nothing to lose and the screen closes at
                // once. Otherwise only the dismiss button of the dialog finishes it.
                if (count > 0) {
                    CommonDialog dialog = new CommonDialog(DriverAuthActivity.this, "返回将视为放弃认证，您填写的信\n息将不被保存，确定要放弃？");
                    dialog.show();
                    dialog.setSure("继续认证");
                    dialog.setDismiss("放弃认证", getResources().getColor(R.color.color_666666));
                    dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_dismiss_CommonDialog:
                                    DriverAuthActivity.this.finish();
                                    break;
                            }
                        }
                    });
                } else {
                    DriverAuthActivity.this.finish();
                }
            }
        });
    }

    /**
     * Offers camera or album. Each choice starts a permission activity carrying this instance's
     * hashCode, and the matching EventBus handler below opens the picker once that screen posts
     * its event.
     */
    private void selectDialogShow() {
        List<String> selectName = new ArrayList<String>();
        selectName.add("拍照");
        selectName.add("从相册选择");
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                Intent permissionCameraIntent = new Intent(DriverAuthActivity.this, PermissionCameraActivity.class);
                                permissionCameraIntent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, DriverAuthActivity.this.hashCode());
                                DriverAuthActivity.this.startActivity(permissionCameraIntent);
                                break;
                            case 1:
                                Intent permissionExternalStorageIntent = new Intent(DriverAuthActivity.this, PermissionExternalStorageActivity.class);
                                permissionExternalStorageIntent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, DriverAuthActivity.this.hashCode());
                                DriverAuthActivity.this.startActivity(permissionExternalStorageIntent);
                                break;
                        }
                    }
                }, selectName);
        dialog.show();
        // showDescribe is assigned only for types 8 and 12 and is never cleared, so a later
        // request of another type still shows the last text set.
        dialog.showDescribe(showDescribe);
        dialog.showImageDetails(imageResId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission bean) {
        // Events carry the hashCode passed to the permission screen; a mismatch means another
        // instance started the flow, so this one ignores it.
        if (bean.containerId != hashCode()) {
            return;
        }
        // A limit of one matches onActivityResult, which reads only the first selected item.
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(DriverAuthActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission bean) {
        if (bean.containerId != hashCode()) {
            return;
        }
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(DriverAuthActivity.this, ImageGridActivity.class);
        // Differs from the album handler only by the TAKE extra given to the picker; both return
        // to onActivityResult under REQUEST_CODE_SELECT.
        intent.putExtra("TAKE", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void openLink(Object object) {
        H5ParseBean baseH5 = H5ParseUtil.parsing(object.toString());
        if (baseH5.h5Url.equals("offerAcceptOrderList")) {
            startActivity(new Intent(DriverAuthActivity.this, SlideMainActivity.class));
            finish();
        } else if (baseH5.h5Url.equals("plateVehicleType")) {
            Intent intent = new Intent(DriverAuthActivity.this, PlateVehicleTypeActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", object.toString());
            startActivity(intent);
        }
    }

    @Override
    public void close(Object object) {

    }

    @Override
    public void getDataAsyn(Object object, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + object);
        if (IsNullOrEmpty.checkIsStringNotNull(driverId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("driverId", driverId);
                jsonObject.put("verifyStatus", verifyStatus);
                jsonObject.put("driverType", driverType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(sendH5Model.sendH5(jsonObject));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void getNativeCache(Object object, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendToLog(Object object) {
        LogUtil.i(TAG, ",sendToLog: " + object);
    }

    @Override
    public void closeWithCallback(Object object) {

    }

    @Override
    public void setToken(Object object) {

    }

    @Override
    public void sendNativeData(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            jsonObject.getInt("realStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtil.instance().setIntKey("realStatus", 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCloseSendDataBean bean) {
        webView.callHandler("nativeSendToH5", new Object[]{bean.object}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                LogUtil.i(TAG, ",onValue: " + retValue);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // only picker results carrying selected items are handled
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS) {
            return;
        }
        if (data == null) {
            return;
        }
        // Only results from the picker launches above are handled. images keeps the whole list,
        // but only the first item is used because the picker limit is one.
        if (requestCode == REQUEST_CODE_SELECT) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (IsNullOrEmpty.checkListNotNull(images)) {
                // An empty path returns before the loading view appears, so no request starts and
                // no loading state is left to clear.
                if (!IsNullOrEmpty.checkIsStringNotNull(images.get(0).path)) {
                    return;
                }
                // This loading state is reset with 0 in successInfo and failedInfo when the model
                // answers.
                LoadingUtils.getInstance().show(DriverAuthActivity.this, 4);
                // Types 1, 2, 4, 6, 7, 10 and 11 go to the recognition model and types 3, 5, 8, 9,
                // 12, 13, 14 and 15 to the plain upload model, each with the category chosen in
                // uploadPictures. Any other type starts no request.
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
                    recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 5) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 6) {
                    recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 7) {
                    recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 8) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 9) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 10) {
                    recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 11) {
                    recognizeImageModel.recognize(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 12) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 13) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 14) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
                if (imgType == 15) {
                    uploadFileOrImageModel.upload(this, images.get(0).path, upDataPictureType);
                }
            }
        }
    }

    @Override
    public void successInfo(int requestID, Response response) {
        if (requestID == uploadFileOrImageModel.requestId) {
            LoadingUtils.getInstance().show(DriverAuthActivity.this, 0);
            GetBaseResponse baseResponse = (GetBaseResponse) response.body();
            GetBaseResponse.Body.Response body = baseResponse.body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", body.imageUrl);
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
        if (requestID == recognizeImageModel.requestId) {
            LoadingUtils.getInstance().show(DriverAuthActivity.this, 0);
            RecognizelmageBean baseResponse = (RecognizelmageBean) response.body();
            RecognizelmageBean.Body.Response body = baseResponse.body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", body.imageUrl);
                jsonObject.put("idName", body.idName);
                jsonObject.put("idNumber", body.idNumber);
                jsonObject.put("drivingClass", body.drivingClass);
                jsonObject.put("idAuthority", body.idAuthority);
                jsonObject.put("drivingValidFrom", body.drivingValidFrom);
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
        // count grows after every successful callback, whichever model answered, which turns on
        // the leave-confirmation dialog.
        count++;
    }

    @Override
    public void failedInfo(int requestID, ApiException apiException) {
        LoadingUtils.getInstance().show(DriverAuthActivity.this, 0);
        ToastUtils.show(apiException.message);
    }

    /**
     * Adds uploadPictures to the base bridge methods that the page can call through the bridge
     * object registered in initData.
     */
    private class UploadAuthDsBridgeApi extends BaseDsBridgeApi {
        public UploadAuthDsBridgeApi(BaseFrameworkActivity activity, BaseDsBridgeApiInterface baseDsBridgeApiInterface) {
            super(activity, baseDsBridgeApiInterface);
        }

        @JavascriptInterface
        public void uploadPictures(Object object) {
            try {
                JSONObject jsonObject = new JSONObject(object.toString());
                imgType = jsonObject.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + object.toString());
            // Each type sets the server category string passed to the model and the sample image
            // shown in the choice dialog. For example, type 4 gives driving_license with
            // R.drawable.jsz_sysl.
            if (imgType == 1) {
                upDataPictureType = "id_card_front";
                imageResId = R.drawable.sfz_zmsl;
            }
            if (imgType == 2) {
                upDataPictureType = "id_card_back";
                imageResId = R.drawable.sfz_fmsl;
            }
            if (imgType == 3) {
                upDataPictureType = "idCardHand";
                imageResId = R.drawable.sfz_scsl;
            }

            if (imgType == 4) {
                upDataPictureType = "driving_license";
                imageResId = R.drawable.jsz_sysl;
            }
            if (imgType == 5) {
                upDataPictureType = "qcImg";
                imageResId = R.drawable.cyzgz_sl;
            }
            if (imgType == 6) {
                upDataPictureType = "trailer_vehicle_driving_permit";
                imageResId = R.drawable.img_xszsy;
            }

            if (imgType == 7) {
                upDataPictureType = "trailer_sub_vehicle_driving_permit";
                imageResId = R.drawable.img_xszfy;
            }
            if (imgType == 8) {
                upDataPictureType = "car_trailer";
                imageResId = R.drawable.clzp_ckdt;
                showDescribe = "请确保车辆完整露出、车牌号码清晰、无遮挡具体参照上方示例图";
            }

            if (imgType == 9) {
                upDataPictureType = "trailer_vehicle_operation_certificate";
                imageResId = R.drawable.img_clyyz;
            }
            if (imgType == 10) {
                upDataPictureType = "vehicle_driving_permit";
                imageResId = R.drawable.img_xszsy;
            }
            if (imgType == 11) {
                upDataPictureType = "sub_vehicle_driving_permit";
                imageResId = R.drawable.img_xszfy;
            }
            if (imgType == 12) {
                upDataPictureType = "car_head";
                imageResId = R.drawable.gczp_ckdt;
                showDescribe = "请确保车辆完整露出、车牌号码清晰、无遮挡具体参照上方示例图";
            }
            if (imgType == 13) {
                upDataPictureType = "vehicle_operation_certificate";
                imageResId = R.drawable.img_clyyz;
            }
            if (imgType == 14) {
                upDataPictureType = "car_insur_img";
                imageResId = R.drawable.sfz_hhx;
            }
            if (imgType == 15) {
                upDataPictureType = "car_trailing_arm_img";
                imageResId = R.drawable.toutb_yl;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectDialogShow();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (count > 0) {
                CommonDialog dialog = new CommonDialog(this, "返回将视为放弃认证，您填写的信\n息将不被保存，确定要放弃？");
                dialog.show();
                dialog.setSure("继续认证");
                dialog.setDismiss("放弃认证", getResources().getColor(R.color.color_666666));
                dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_dismiss_CommonDialog:
                                DriverAuthActivity.this.finish();
                                break;
                        }
                    }
                });
            } else {
                this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
