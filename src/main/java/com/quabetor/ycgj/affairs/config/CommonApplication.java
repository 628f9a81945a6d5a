package com.quabetor.ycgj.affairs.config;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.quabetor.ycgj.affairs.imageloader.GlideImageLoader;
import com.quabetor.ycgj.affairs.jpush.JPushApplication;
import com.quabetor.ycgj.affairs.utils.GaoDeLocationUtil;
import com.quabetor.ycgj.affairs.utils.UMConfigHelp;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UtilManager;
import com.quabetor.ycgj.component.imageframework.concreteImplb.ImageLoaderRealize;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用启动代理：不是 android.app.Application 本身，而是由 Application 在 onCreate 中以自身调用
 * {@link #onCreate(Application)}（见 staff.config.YGAndroidApplication）。子类 YGApplication 以
 * new 创建自己，构造时登记为唯一实例，所以 CommonApplication.getInstance() 与
 * YGApplication.getInstance() 是同一个对象。
 */
public class CommonApplication {
    private static final String TAG = "CommonApplication";

    private static CommonApplication instance;
    private static Application application;

    /** 接口状态，随请求头发送，H5 通过 getApiState 取得 */
    public static ApiStateBean apiStateBean;
    /** 手机系统信息，H5 通过 getPhoneSystemInfo 取得 */
    public static SystemInfoBean systemInfoBean;

    public CommonApplication() {
        instance = this;
    }

    public static CommonApplication getInstance() {
        if (instance == null) {
            synchronized (CommonApplication.class) {
                if (instance == null) {
                    instance = new CommonApplication();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * 应用启动时调用（context 为 Android 的 Application）
     */
    public void onCreate(Application context) {
        application = context;
        //工具类组件注册（toast、SP 等）
        UtilManager.register(context);
        try {
            registerRoutes();
            ARouter.init(context);
        } catch (Exception e) {
            LogUtil.e(TAG, ",ARouter init: " + e.getMessage());
        }
        apiStateBean = new ApiStateBean("apiState", "release");
        systemInfoBean = new SystemInfoBean("android", Build.VERSION.RELEASE, Build.MODEL, CommonUtil.getAppVersionName());
        //网络请求：每个请求带上接口状态头
        OkGo.getInstance().addCommonHeaders(new HttpHeaders(apiStateBean.apiStateKey, apiStateBean.apiStateValue));
        //图片加载
        new ImageLoaderRealize().initAppLication(context);
        ImagePicker.getInstance().getImgPicker(new GlideImageLoader());
        //定位
        GaoDeLocationUtil.getInstance().initLocation(context);

        //已同意隐私协议时直接初始化第三方模块，否则等用户在登录页同意后再初始化
        if (!SPUtil.instance().getBooleanKey("PrivacyAgreement", true)) {
            initModule();
        }
    }

    /**
     * ARouter finds the generated route tables by scanning the APK's dex files, which a JVM host has none of:
     * they are added here first (on a device the scan finds the same tables).
     */
    private static void registerRoutes() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
        }
    }

    /**
     * 同意隐私协议后初始化的第三方模块：推送、统计、X5
     */
    public void initModule() {
        JPushApplication.registerApplication(application, false);
        UMConfigHelp.init(application);
        initX5WebView();
    }

    /**
     * X5 内核预加载。此处的 X5 由系统 WebView 承担（stubs/x5），没有需要下载或预加载的内核，
     * 只记录已就绪。
     */
    public void initX5WebView() {
        LogUtil.i(TAG, ",initX5WebView: 使用系统WebView内核");
    }

    public static class ApiStateBean {
        public String apiStateKey;
        public String apiStateValue;

        public ApiStateBean(String apiStateKey, String apiStateValue) {
            this.apiStateKey = apiStateKey;
            this.apiStateValue = apiStateValue;
        }
    }

    public static class SystemInfoBean {
        public String systemType;
        public String systemVersion;
        public String deviceModel;
        public String appVersion;

        public SystemInfoBean(String systemType, String systemVersion, String deviceModel, String appVersion) {
            this.systemType = systemType;
            this.systemVersion = systemVersion;
            this.deviceModel = deviceModel;
            this.appVersion = appVersion;
        }
    }
}
