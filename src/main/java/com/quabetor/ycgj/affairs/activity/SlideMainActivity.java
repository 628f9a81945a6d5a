/*
 * Main container screen shown after login. It picks a driver or employee home fragment from the
 * stored carrier type, starts the message-queue and location services, and uses a launch type
 * extra to jump to a follow-up page. Each resume repeats a version check. After a stop that
 * SystemUtil did not report as foreground, a resume also sends a latest-bulletin request, whose
 * reply may raise a notice dialog once per message per phone number. Network replies from several
 * models arrive through the InfoHint callbacks, while EventBus delivers the permission-granted
 * signal and upgrade download progress. A version found before permissions are granted is parked
 * in a field until that event arrives.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseFragment;
import com.quabetor.ycgj.affairs.beans.responsebeans.LatestBulletinBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.SystemConfigBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserDataBean;
import com.quabetor.ycgj.affairs.dialog.APPNoticeDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusAppAllPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusConfirmAcceptOrderListBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSwitchEmployee;
import com.quabetor.ycgj.affairs.jpush.utils.JPushUtils;
import com.quabetor.ycgj.affairs.model.LatestBulletinModel;
import com.quabetor.ycgj.affairs.model.SaveUserDeviceModel;
import com.quabetor.ycgj.affairs.model.SystemConfigModel;
import com.quabetor.ycgj.affairs.model.UserDataModel;
import com.quabetor.ycgj.affairs.model.VersionsModel;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.affairs.service.MyRabbitMQService;
import com.quabetor.ycgj.affairs.utils.MD5Util;
import com.quabetor.ycgj.affairs.utils.SystemUtil;
import com.quabetor.ycgj.affairs.utils.UMConfigHelp;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.component.upgrade.AppUtil;
import com.quabetor.ycgj.component.upgrade.EventBusUpdateProgressBean;
import com.quabetor.ycgj.component.upgrade.GetVerResponse;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlideMainActivity extends BaseActivity implements VersionsModel.InfoHint, UserDataModel.InfoHint, BaseMVCModel.BaseInfoHint, SaveUserDeviceModel.InfoHint, SystemConfigModel.InfoHint {
    private static final String TAG = "SlideMainActivity";
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;
    private FragmentTransaction mFragmentTransaction;
    private BaseFragment driverFragment;
    private BaseFragment mainTaskFragment;
    private Fragment fragment;
    private VersionsModel versionsModel;
    //等待权限申请完成后用于更新的版本信息
    private GetVerResponse getVerResponse;
    private final SystemConfigModel systemConfigModel = new SystemConfigModel(this);
    private int carrierType;
    private String driverId;
    private int type;
    private String phone;
    private LatestBulletinModel latestBulletinModel = new LatestBulletinModel(this);
    private APPNoticeDialog appNoticeDialog;
    /**
     * Recorded in onStop and read in onResume; it starts false, so the first resume always asks
     * for the latest bulletin.
     */
    public boolean appOnForeground = false;
    /**
     * Kept so onDestroy can stop the same service that initData started.
     */
    private Intent rabbitMQIntent;

    /**
     * initData adds the home fragment, and each tab adds its own, every time the screen is
     * created, so a recreated screen starts without the fragments of its saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stop during which SystemUtil reported the app in the foreground skips the bulletin
        // request on the next resume; otherwise the request is repeated.
        if (!appOnForeground) {
            latestBulletinModel.getLatestBulletin();
        }
        //启动定位服务
        if (!LocationService.isServiceRunning) {
            Intent mLocationIntent = new Intent(this, LocationService.class);
            Bundle mbBundle = new Bundle();
            mbBundle.putString("companyId", SPUtil.instance().getStringKey("companyId", ""));
            mLocationIntent.putExtras(mbBundle);
            mLocationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(mLocationIntent);
        }
        // The version check runs on every resume, not only the first.
        task();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appOnForeground = SystemUtil.isAppOnForeground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(rabbitMQIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slider_main;
    }

    @Override
    protected void initData() {
        rabbitMQIntent = new Intent(this, MyRabbitMQService.class);
        startService(rabbitMQIntent);
        // A missing carrierType counts as 1, the driver case.
        carrierType = SPUtil.instance().getIntKey("carrierType", 1);
        driverId = SPUtil.instance().getStringKey("driverId", "");
        // The launch type defaults to 0, which matches none of the branches below.
        type = getIntent().getIntExtra("type", 0);
        //设置app当前版本
        SPUtil.instance().setStringKey("SP_UPDATE_VERSION", CommonUtil.getAppVersionName());
        systemConfigModel.getSystemConfig();


        // Only carrierType 1 gets the driver fragment; every other value, not just 2, falls to the
        // employee fragment, loaded by its ARouter path.
        if (carrierType == 1) {
            driverFragment = (BaseFragment) ARouter.getInstance().build("/componentDriver/MainDriverFragment").navigation();
            fragment = driverFragment;
        } else {
            mainTaskFragment = (BaseFragment) ARouter.getInstance().build("/componentEmployee/MainEmployeeFragment").navigation();
            fragment = mainTaskFragment;
        }


        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        mFragmentTransaction.add(R.id.content_frame, fragment).commitAllowingStateLoss();
        phone = SPUtil.instance().getStringKey("phoneNumber", "");
        // The push tag is the md5Up digest of the stored phone number, and it is set only when a
        // number is saved.
        if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
            JPushUtils.setTag(MD5Util.md5Up(phone));
            LogUtil.i(TAG, "," + "initData: " + MD5Util.md5Up(phone));
        }
        //0不跳转 1员工，车辆认证  2员工，个人信息  3员工消息，4司机消息,5 司机正在配送中跳转待配送,
        if (carrierType == 2) {
            if (type == 1) {
                ARouter.getInstance().build("/componentEmployee/EmployeeCarMessageActivity").navigation();
            }
            if (type == 2) {
                ARouter.getInstance().build("/componentEmployee/EmployeePersonMsgActivity").navigation();

            }
            if (type == 3) {
                // Employee types 3 and 4 are passed on as EventBusSwitchEmployee events carrying 1
                // and 2 rather than opening an activity.
                BaseFragment.postToNewPages(new EventBusSwitchEmployee(1));
            }
            if (type == 4) {
                BaseFragment.postToNewPages(new EventBusSwitchEmployee(2));
            }
        } else if (carrierType == 1) {
            if (type == 4) {
                // For a driver, type 4 opens LeftMenuActivity with type 3 and the stored driverId,
                // while type 5 posts an event instead.
                Intent intent = new Intent(this, LeftMenuActivity.class);
                intent.putExtra("titleName", getResources().getString(R.string.message_center));
                intent.putExtra("type", 3);
                intent.putExtra("driverId", driverId);
                startActivity(intent);
            } else if (type == 5) {
                BaseFragment.postToNewPages(new EventBusConfirmAcceptOrderListBean());
            }
        }

    }


    @Override
    public void versionsInfoSuccessInfo(GetVerResponse baseBean) {
        // The server code arrives as a string, so it is compared with "1"; any other code leaves
        // this method without effect.
        if (TextUtils.equals(String.valueOf(1), baseBean.body.code)) {
            //尚未完成权限申请时先跳转权限页面
            if (SPUtil.instance().getIntKey("PermissionAppAllActivity", 0) != -1) {
                startActivity(PermissionAppAllActivity.class);
                getVerResponse = baseBean;
            } else {
                AppUtil.getAppUpdateUtil().doNewVersionUpdate(baseBean, this);
            }
        }
    }

    @Override
    public void versionsInfoFailedInfo(ApiException e) {
        e.printStackTrace();
    }

    private void task() {
        // The model is created on the first resume and reused for later checks.
        if (versionsModel == null) {
            versionsModel = new VersionsModel(this);
        }

        versionsModel.versionsRequest();

    }

    @Override
    public void userDataInfoSuccessInfo(UserDataBean baseBean) {

        int res = baseBean.body.code;
    }

    @Override
    public void userDataInfoFailedInfo(ApiException apiException) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. With exitTime at 10000, a press at 11500 gives
            // 1500, which is not over 2000, so the app exits. A press at 12500 instead gives 2500,
            // which shows the hint again and restarts the window. A gap of exactly 2000 also
            // exits.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.show(getResources().getString(R.string.tips_exit));
                exitTime = System.currentTimeMillis();
            } else {
                //Umeng统计
                UMConfigHelp.onKillProcess();
                // The app stack is closed first, then System.exit(0) ends the process.
                AppStackManager.getAppStackManager().AppExit();
                System.exit(0);
            }
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通知消息
     */
    @Override
    public void successInfo(int requestId, Response response) {
        // Only replies to the bulletin request are handled; the model's requestId tells them apart
        // from other requests on this shared callback.
        if (requestId == latestBulletinModel.requestId) {

            LatestBulletinBean latestBulletinBean = (LatestBulletinBean) response.body();
            LatestBulletinBean.BodyBean.ResponseBean latestResponse = latestBulletinBean.body.response;
            //公告弹框
            if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
                // The id of the last acknowledged notice is saved with the phone number itself as
                // the key, so each number tracks its own notices; without a stored phone no notice
                // is shown.
                String lastNoticeMessageId = SPUtil.instance().getStringKey(phone, "");
                // A notice is shown only when its messageId is non-empty and differs from the
                // saved one, so an acknowledged notice does not reappear on later resumes.
                if (IsNullOrEmpty.checkIsStringNotNull(latestResponse.messageId) && !lastNoticeMessageId.equals(latestResponse.messageId)) {
                    if (appNoticeDialog == null) {
                        appNoticeDialog = new APPNoticeDialog(this);
                    }

                    // A notice that is still open is left as it is rather than refilled.
                    if (appNoticeDialog.isShowing()) {
                        return;
                    }
                    //弹框显示公告
                    try {
                        appNoticeDialog.show();
                        appNoticeDialog.setMessageContext(latestResponse.messageDesc, latestResponse.messageTitle);
                        // An isForce of 1 starts the dialog's countdown with forceTime.
                        if (latestResponse.isForce == 1) {
                            //开启倒计时
                            appNoticeDialog.initData(latestResponse.forceTime);
                        }
                        if (IsNullOrEmpty.checkIsStringNotNull(latestResponse.attachmentPath)) {
                            appNoticeDialog.setVisibleAttachment(View.VISIBLE);
                        } else {
                            appNoticeDialog.setVisibleAttachment(View.GONE);
                        }
                        appNoticeDialog.setOnHintDialogListener(new APPNoticeDialog.HintDialogListener() {
                            @Override
                            public void onClick(View v) {
                                // Any click reported to this listener records the messageId,
                                // marking the notice as seen for this phone.
                                SPUtil.instance().setStringKey(phone, latestResponse.messageId);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e(TAG, "显示公告对话框失败: " + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException apiException) {
        // Failures of other requests are ignored.
        if (requestId == latestBulletinModel.requestId) {
            LogUtil.d(TAG, "latestBulletinModel请求失败");
        }
    }

    @Override
    public void saveUserDeviceSuccessInfo(BaseBean baseBean) {

    }

    @Override
    public void saveUserDeviceFailedInfo(ApiException e) {

    }

    /**
     * 系统配置请求成功，保存图片压缩阈值
     */
    @Override
    public void getSystemConfigSuccessInfo(SystemConfigBean systemConfigBean) {
        // Each level is checked, so an incomplete response leaves the stored threshold unchanged.
        if (systemConfigBean != null && systemConfigBean.body != null && systemConfigBean.body.response != null && systemConfigBean.body.response.paramJson != null) {
            LogUtil.i(TAG, "," + "getSystemConfigSuccessInfo: " + systemConfigBean.body.response.paramJson.imageCompressThreshold);
            SPUtil.instance().setIntKey("imageCompressThreshold", systemConfigBean.body.response.paramJson.imageCompressThreshold);
        }

    }

    @Override
    public void getSystemConfigFailedInfo(ApiException apiException) {
        LogUtil.i(TAG, "," + "getSystemConfigFailedInfo: " + apiException.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusAppAllPermission permission) {
        // Runs the update with the response parked by versionsInfoSuccessInfo once the permission
        // screen reports completion.
        AppUtil.getAppUpdateUtil().doNewVersionUpdate(getVerResponse, this);
        LogUtil.i(TAG, "," + "onEventMainThread: 获取权限的回调");
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUpdateProgressBean eventBusUpdateBean) {

        // Index 1 carries download progress and index 2 marks completion; other indices are
        // ignored.
        if (eventBusUpdateBean.getIndex() == 1) {
            //页面接受到消息
            AppUtil.getAppUpdateUtil().setProgressValue(eventBusUpdateBean.getProgress());
        }
        if (eventBusUpdateBean.getIndex() == 2) {
            //页面接受到消息
            ToastUtils.show("下载完成");
            AppUtil.getAppUpdateUtil().hideProgressDialog();
        }
    }

}
