package com.quabetor.ycgj.affairs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quabetor.ycgj.component.commonutils.LogUtil;

/**
 * 后台定位上报服务（上报的工作由主界面部分补全）；isServiceRunning 供主界面判断是否需要再启动
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";

    public static boolean isServiceRunning = false;

    private String companyId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isServiceRunning = true;
        if (intent != null && intent.getExtras() != null) {
            companyId = intent.getExtras().getString("companyId", "");
        }
        LogUtil.i(TAG, ",onStartCommand: companyId=" + companyId);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
