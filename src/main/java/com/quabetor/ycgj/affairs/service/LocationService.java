package com.quabetor.ycgj.affairs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lzy.okgo.model.Response;
import com.quabetor.ycgj.affairs.model.SaveLocationModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.LogUtil;

/**
 * 后台定位上报服务：持续定位，每次定位成功用 SaveLocationModel 上报本公司的位置，上报成功后发
 * USER_DEFINED_LOCATION_BROADCAST_ID 广播（LocalLocationReceiver 转成事件）；isServiceRunning 供主界面判断是否需要再启动
 */
public class LocationService extends Service implements AMapLocationListener, BaseMVCModel.BaseInfoHint {
    private static final String TAG = "LocationService";

    /** 定位上报间隔，单位毫秒 */
    private static final long LOCATION_INTERVAL = 60 * 1000;

    public static boolean isServiceRunning = false;

    private String companyId;
    private AMapLocationClient mLocationClient;
    private SaveLocationModel saveLocationModel = new SaveLocationModel(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isServiceRunning = true;
        if (intent != null && intent.getExtras() != null) {
            companyId = intent.getExtras().getString("companyId", "");
        }
        LogUtil.i(TAG, ",onStartCommand: companyId=" + companyId);
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                return START_STICKY;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(false);
            option.setInterval(LOCATION_INTERVAL);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 定位失败的这次不上报，等下一次定位
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        saveLocationModel.saveLocationRequest(companyId, aMapLocation.getLongitude(), aMapLocation.getLatitude(),
                aMapLocation.getAddress(), aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(),
                String.valueOf(aMapLocation.getSpeed()), String.valueOf(aMapLocation.getBearing()), "");
    }

    @Override
    public void successInfo(int requestId, Response response) {
        sendBroadcast(new Intent(Constants.USER_DEFINED_LOCATION_BROADCAST_ID).setPackage(getPackageName()));
    }

    @Override
    public void failedInfo(int requestId, ApiException e) {
        LogUtil.i(TAG, ",failedInfo: " + e.message);
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
