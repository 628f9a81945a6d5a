/*
 * Holds the host Application in a static field for the other utilities. LogUtil, ToJsonHeader and
 * UIUtils depend on register having run, and getApplication throws NullPointerException until it
 * has. The register overloads chain to the three-argument form using the current static defaults,
 * and that form also initializes ToastUtils.
 */
package com.quabetor.ycgj.component.commonutils;

import android.app.Application;

/**
 * 在应用的Application中 进行注册
 */
public class UtilManager {
    /** 应用id */
    public static int  appId = 10001;
    public static String spPathName = "sp_cache";

    private static Application instance;   //需要在项目的Application进行注册

    public static void register(Application application) {
        register(application, appId);
    }

    public static void register(Application application, int appId) {
        register(application, appId, spPathName);
    }

    public static void register(Application application,int appId, String spPathName) {
        instance = application;

        if (null == instance) {
            throw new NullPointerException("工具类组件,没有在项目的Application中进行注册");
        } else {
            ToastUtils.init(instance);    //初始化toast
            UtilManager.appId = appId;

            // When this IsNullOrEmpty check fails, the previous spPathName, "sp_cache" by default,
            // is kept.
            if (IsNullOrEmpty.checkIsStringNotNull(spPathName)) {
                UtilManager.spPathName = spPathName;
            }
        }
    }

    public static Application getApplication() {
        if (null == instance) {
            throw new NullPointerException("工具类组件,没有在项目的Application中进行注册");
        } else {
            return instance;
        }
    }

}
