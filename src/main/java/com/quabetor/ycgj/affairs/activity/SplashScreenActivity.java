/*
 * Shows a splash image that grows and fades in, then, when the animation ends, picks the first
 * real screen from stored preferences and closes itself. If the stored update version differs from
 * the running version name, the login flag is cleared first, so a mismatch always ends on a login
 * screen. A logged-in user goes to driver authentication or the main screen, depending on carrier
 * type and stored real-name status, and the location service is started. Otherwise the
 * first-time-login flag chooses between verification-code login and password login.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.affairs.utils.PreferenceHelper;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

public class SplashScreenActivity extends BaseActivity {
    private static final String TAG = "SplashScreenActivity";

    private ImageView ivSplashScreen;
    private AnimationSet set;
    private  String  environment="release";
    private  String appId="YOUR_APP_ID";
    private  String appSecurity = "YOUR_APP_SECRET";
    private  String enterpriseSenderCode="YOUR_SENDER_CODE";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void initView() {
        //设置全屏并且透明背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later the status and navigation bars are made translucent, so the
            // splash image can draw behind them.
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        ivSplashScreen = getViewById(R.id.iv_splashScreen_SplashScreenActivity);

        try {
            // Drops one stored preference key on every launch; any exception is swallowed so the
            // splash still goes on.
            PreferenceHelper.getSharedPreferences(CommonApplication.getContext()).edit().remove("LATLNGYUANGONGIDYUNCHE").apply();
        }
        catch (Exception ignored) {

        }


    }

    @Override
    protected void initData() {
        // The set only ends when its longest child ends, so onAnimationEnd fires after the 2000 ms
        // fade, not after the 1000 ms scale.
        set = new AnimationSet(false);
        // Grows from zero to full size on both axes, pivoting on the view's own centre (0.5 of its
        // width and height).
        ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1000);
        sa.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(2000);
        aa.setFillAfter(true);
        set.addAnimation(sa);
        set.addAnimation(aa);
        ivSplashScreen.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /*隐私协议已同意过，且是6.0以上时，提前加载x5*/
                boolean isFirst = SPUtil.instance().getBooleanKey("PrivacyAgreement", true);
                // A missing PrivacyAgreement key reads as true, so a fresh install skips the
                // preload.
                if(!isFirst) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        CommonApplication.getInstance().initX5WebView();
                    }
                }

                /*当前版本*/
                String appVersionName = CommonUtil.getAppVersionName();
                LogUtil.i(TAG, ",appVersionName: " + appVersionName);
                // A missing SP_UPDATE_VERSION reads as an empty string, so a fresh install with a
                // non-empty version name takes the reset branch.
                String spUpdateVersion = SPUtil.instance().getStringKey("SP_UPDATE_VERSION", "");
                if (!spUpdateVersion.equals(appVersionName)){
                    //如果版本信息不一致需要重新登录
                    SPUtil.instance().setBooleanKey("isLogin", false);
                    SPUtil.instance().setStringKey("SP_MAP_SENDCAR", "");
                    SPUtil.instance().setStringKey("SP_MAP_PUTCAR", "");
                    SPUtil.instance().setStringKey("SP_MAP_PICKING", "");
                }
                // Read after the reset above, so a version mismatch always falls to the login
                // branch.
                if (SPUtil.instance().getBooleanKey("isLogin", false)) {
                    //承运人类型为 2 时无需判断认证
                    int carrierType = SPUtil.instance().getIntKey("carrierType",0);
                    // A missing carrierType reads as 0, which takes the authentication check.
                    if(carrierType==2){//直接进入主界面
                            Intent intent = new Intent(SplashScreenActivity.this, SlideMainActivity.class);
                            startActivity(intent);
                    }
                    else {
                        // 待认证(0)时进入认证页面，否则进入主界面
                        int realStatus = SPUtil.instance().getIntKey("realStatus", 5);
                        // realStatus defaults to 5, so a missing value opens the main screen; only
                        // a stored 0 routes to authentication with the stored driverId.
                        if (realStatus == 0) {
                            ARouter.getInstance().build("/componentDriver/DriverAuthTypeActivity")
                                    .withString("driverId", SPUtil.instance().getStringKey("driverId", ""))
                                    .navigation();
                        } else {

                            Intent intent = new Intent(SplashScreenActivity.this, SlideMainActivity.class);
                            startActivity(intent);
                        }
                    }


                    // Runs in every logged-in case, after the target screen is launched; the
                    // service gets the stored companyId, or an empty string if there is none.
                    Intent intentPos = new Intent(SplashScreenActivity.this, LocationService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("companyId", SPUtil.instance().getStringKey("companyId", ""));
                    intentPos.putExtras(bundle);
                    intentPos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startService(intentPos);
                } else {
                    // A missing theFirstTimeLogin reads as true and opens verification-code login;
                    // a stored false opens password login.
                    boolean theFirstTimeLogin = SPUtil.instance().getBooleanKey("theFirstTimeLogin", true);
                    if (theFirstTimeLogin) {
                        Intent intent = new Intent(SplashScreenActivity.this, VerificationLoginActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(SplashScreenActivity.this, PassWordLoginActivity.class);
                        startActivity(intent);
                    }

                }



                // Every branch reaches this line, so the splash never stays on the back stack.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void getViewOnClick(int resId) {

    }

    @Override
    protected void initListener() {

    }
}
