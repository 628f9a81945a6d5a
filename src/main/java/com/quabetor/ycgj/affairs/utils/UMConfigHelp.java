package com.quabetor.ycgj.affairs.utils;

import android.content.Context;

import com.quabetor.ycgj.component.commonutils.LogUtil;

/**
 * Stands in for the Umeng analytics SDK (not available here): it keeps the signed-in account and
 * logs the analytics events the app reports, instead of sending them to the analytics service.
 * 友盟统计
 */
public class UMConfigHelp {
    private static final String TAG = "UMConfigHelp";
    private static boolean initialized;
    private static String profileId;

    /**
     * 同意隐私协议后初始化统计
     */
    public static void init(Context context) {
        initialized = true;
        LogUtil.i(TAG, ",init: " + context.getPackageName());
    }

    /**
     * 账号登录统计
     */
    public static void onProfileSignIn(String id) {
        profileId = id;
        LogUtil.i(TAG, ",onProfileSignIn: " + id + " initialized=" + initialized);
    }

    /**
     * 账号退出统计
     */
    public static void onProfileSignOff() {
        LogUtil.i(TAG, ",onProfileSignOff: " + profileId);
        profileId = null;
    }

    /**
     * 退出应用前保存统计数据
     */
    public static void onKillProcess() {
        LogUtil.i(TAG, ",onKillProcess");
    }
}
