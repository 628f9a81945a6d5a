/*
 * Reads the order JSON from the launch intent, waits for the scanner view to decode a code, then
 * starts a location request. When the matching location event arrives, it posts the order id, car
 * id, decoded text and location through ScanDeliveryCarModel. The activity is its own scanner
 * delegate, handler listener and model callback, so control moves from the scan callback to
 * handler message 200, then to the GPS event, then to the network reply. The reply code picks the
 * next step: an upload page, ScanCheckActivity with the reply merged into the order JSON, a
 * rescan, or closing. A location the code treats as missing leads to a permission dialog that ends
 * the page.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.ScanDeliveryCarBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.affairs.model.ScanDeliveryCarModel;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.HandlerUtils;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a code, then requests a location fix, then posts the scan result with that location
 * through scanDeliveryCarModel. The server reply decides the next step: open a follow-up page, scan
 * again, or close.
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate , ScanDeliveryCarModel.InfoHint, HandlerUtils.OnReceiveMessageListener {

    public static final int REQUEST_CODE_SELECT = 100;

    private static final String TAG = "ScanActivity:";

    private ImageView ivLeftBack;
    private TextView tvTitleName;
    private ZXingView zxScanView;

    /**
     * Built with this activity as its callback, so replies arrive in bindScanLoginSuccess or
     * bindScanLoginFailed.
     */
    private ScanDeliveryCarModel scanDeliveryCarModel = new ScanDeliveryCarModel(this);

    /**
     * Payload parsed from the INTENT_H5_MESSAGE extra; it is turned back into JSON in the scan and
     * reply callbacks and forwarded to the next page.
     */
    private Object h5JsonData;
    /**
     * Delivers messages back to handlerMessage on this activity.
     */
    private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);
    /**
     * Tag passed to startLocation; onEventBusGPS drops any GPS event whose index differs, so
     * location results for other requesters are not used here.
     */
    private int hashCode = hashCode();

    /**
     * Filled from h5JsonData only when a code is read; if a key is missing, the JSONException is
     * printed and the fields keep whatever they held before.
     */
    private String orderId, srcCarId;
    private String scanResult;
    /**
     * Read as an int from the payload; a value of 3 together with reply code 1 routes to the
     * upload page instead of ScanCheckActivity.
     */
    private int deliveryMode;

    private String qrCodeId;
    private ArrayList<ImageItem> images;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        zxScanView = (ZXingView) findViewById(R.id.zx_scanView_ScanActivity);
        ivLeftBack = (ImageView) findViewById(R.id.iv_leftBack_ScanActivity);
        tvTitleName = (TextView) findViewById(R.id.tv_titleName_ScanActivity);

        LoadingUtils.getInstance().initLoading(this , zxScanView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxScanView.startCamera(); //打开后置摄像头开始预览，但是并未开始识别
        zxScanView.startSpotAndShowRect(); //显示扫描框
    }

    @Override
    protected void onResume() {
        super.onResume();
        zxScanView.startCamera(); //打开后置摄像头开始预览，但是并未开始识别
        zxScanView.startSpotAndShowRect(); //显示扫描框
    }

    @Override
    protected void onStop() {
        zxScanView.stopCamera(); //关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        zxScanView.onDestroy();
    }

    @Override
    protected void initData() {
        zxScanView.setDelegate(this);

        Intent intent = getIntent();
        String h5Message = intent.getStringExtra("INTENT_H5_MESSAGE");

        // The parsed payload is later the source for orderId, srcCarId and deliveryMode.
        H5ParseBean h5Bean = H5ParseUtil.parsing(h5Message);
        h5JsonData = h5Bean.h5JsonData;
        LogUtil.i(TAG, ",initData: " + h5JsonData.toString());
    }

    @Override
    protected void initListener() {
        ivLeftBack.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {
        if (viewId == R.id.iv_leftBack_ScanActivity) {
            finish();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {//扫描成功回调
        Log.i(TAG, "result:" + result);
        LogUtil.i(TAG, ",onScanQRCodeSuccess: " + result);

        // The camera is stopped as soon as one result arrives, so the location and upload steps
        // run for this single code.
        zxScanView.stopCamera();
        zxScanView.showScanRect();

        try {
            JSONObject jsonObject = new JSONObject(h5JsonData.toString());
            orderId = jsonObject.getString("orderId");
            srcCarId = jsonObject.getString("srcCarId");
            deliveryMode = jsonObject.getInt("deliveryMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //开启定位
        LoadingUtils.getInstance().show(this, 4);
        // Location is started through the handler with message 200; its answer comes back later as
        // an EventBusGPS event.
        handlerHolder.sendEmptyMessage(200);

        // Stored for the upload in onEventBusGPS, which runs only after a location arrives.
        scanResult = result;
        zxScanView.stopSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean b) {
    }

    @Override
    public void bindScanLoginSuccess(ScanDeliveryCarBean obj) {
        LoadingUtils.getInstance().show(this, 0);
        // Codes 1201 and 1207 end this scan on this page; every other code opens a follow-up page.
        // Example: code 1 with deliveryMode 3 opens the upload page, while code 1 with
        // deliveryMode 2 goes to ScanCheckActivity.
        if (obj.body.code != 1201 && obj.body.code != 1207) {

            if (obj.body.code == 1 && deliveryMode == 3 ) {
                JSONObject uploadSingleCarObj = null;
                LogUtil.i(TAG, ",bindScanLoginSuccess: " + h5JsonData.toString());
                try {
                    // Builds a message with a title, the url key uploadSingleCar and the original
                    // payload as data, then routes it as INTENT_H5_MESSAGE.
                    uploadSingleCarObj = new JSONObject();
                    JSONObject h5JsonData1 = new JSONObject(h5JsonData.toString());
                    uploadSingleCarObj.put("title", "上传交车单");
                    uploadSingleCarObj.put("url", "uploadSingleCar");
                    uploadSingleCarObj.put("data", h5JsonData1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.i(TAG, ",bindScanLoginSuccess: " + uploadSingleCarObj.toString());
                ARouter.getInstance().build("/componentDriver/UploadSingleCarActivity").withString("INTENT_H5_MESSAGE", uploadSingleCarObj.toString()).navigation();

            } else {
                Intent intent = new Intent(this, ScanCheckActivity.class);
                JSONObject jsonObject = null;
                try {
                    // A copy of the payload gains the reply code, plus the dispatch phone and user
                    // when the response has a phone; ScanCheckActivity reads this as its scanRes
                    // extra.
                    jsonObject = new JSONObject(h5JsonData.toString());
                    jsonObject.put("code", obj.body.code);
                    if (obj.body.response != null && obj.body.response.dispatchPhone != null) {
                        jsonObject.put("dispatchPhone", obj.body.response.dispatchPhone);
                        jsonObject.put("dispatchUser", obj.body.response.dispatchUser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.i(TAG, ",bindScanLoginSuccess: " + jsonObject.toString());
                intent.putExtra("scanRes", jsonObject.toString());
                startActivity(intent);
            }
        } else {
            // 1207 keeps the page open and restarts the camera and scan frame so another code can
            // be scanned; 1201 shows the server message and closes.
            if (obj.body.code == 1207) {
                mToast("当前扫码二维码有误，请客户出示真实收车二维码");
                zxScanView.startCamera();
                zxScanView.startSpotAndShowRect();
            } else {
                mToast(obj.body.msg);
                finish();
            }
        }
    }

    @Override
    public void bindScanLoginFailed(ApiException e) {
        // A failed request hides the loading overlay, shows the exception message and closes this
        // page.
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
        finish();
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                zxScanView.startSpot(); //开始识别
                break;
            // 200 is the only message this class sends; it starts location with this instance's
            // hash code as the tag.
            case 200:
                GaoDeLocationUtil.getInstance().startLocation(hashCode);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusGPS(EventBusGPS eventBusGPS){
        if(eventBusGPS.getIndex()==hashCode){
            LogUtil.i(TAG, ",onEventBusGPS: ");
            AMapLocation location = eventBusGPS.getLocation();
            // A location type of 0, or a latitude or longitude that fails the string check, goes
            // to the permission dialog instead of being posted.
            if( location.getLocationType() == 0){
                setPermission();
            }else if(!IsNullOrEmpty.checkIsStringNotNull("" + location.getLatitude()) || !IsNullOrEmpty.checkIsStringNotNull("" + location.getLongitude())){
                setPermission();
            }else {
                // Latitude, longitude and address are turned into strings by concatenating with an
                // empty string; district, city and province pass through as returned.
                scanDeliveryCarModel.postScanCode(orderId,srcCarId,scanResult,"" + location.getLatitude(),"" + location.getLongitude(), "" + location.getAddress()
                        , location.getDistrict(), location.getCity(), location.getProvince());
            }
        }
    }

    /**
     * Asks for location permission. Each of the two dialog buttons and cancelling the dialog ends
     * this page: btn_stockOut first opens this app's system settings page, while the dismiss
     * button and cancel just finish.
     */
    private void setPermission() {
        CommonDialog commonDialog = new CommonDialog(this, "我们需要您的“定位权限”才能正常提供服务。");
        commonDialog.show();
        commonDialog.setDismiss("拒绝");
        commonDialog.setSure("去设置");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.btn_stockOut) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    finish();
                } else if (viewId == R.id.btn_dismiss_CommonDialog) {
                    finish();
                }
            }
        });
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

}
