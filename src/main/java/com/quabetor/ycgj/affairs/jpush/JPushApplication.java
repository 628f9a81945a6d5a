/*
 * Initialises the JPush SDK from the host Application and keeps that Application in a static
 * field, so other push code can reach a Context through getApplication. registerApplication must
 * run first; until it has finished, getApplication throws JpApiException.
 */
package com.quabetor.ycgj.affairs.jpush;

import android.app.Application;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的入口，需要在Application中注册
 */
public class JPushApplication {


    //注册推送服务
    public static void registerApplication(Application application, boolean isDebug) {
        if (application == null) {
            throw new JpApiException("JPush框架的组件,没有在项目的Application中进行注册");
        }
        JCollectionAuth.setAuth(application, true);//授权数据采集
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(application);
        // Stored only after init returns, so if any earlier step throws, getApplication keeps
        // throwing.
        mApplication = application;
    }

    private static Application mApplication;

    public static Application getApplication() {
        if (mApplication == null) {
            throw new JpApiException("JPush框架的组件,没有在项目的Application中进行注册");
        }
        return mApplication;
    }

}
