package com.quabetor.ycgj.component.commonutils;

import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class CommonUtil {

    /** 当前版本名，取不到时为 "" */
    public static String getAppVersionName() {
        try {
            String versionName = UtilManager.getApplication().getPackageManager()
                    .getPackageInfo(UtilManager.getApplication().getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
