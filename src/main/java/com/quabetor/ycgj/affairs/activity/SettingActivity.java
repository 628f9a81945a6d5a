/*
 * Settings screen offering logout, password change, the privacy agreement and account
 * cancellation, with each click routed by view id through BaseActivity's getViewOnClick. Account
 * cancellation is a two-round exchange with CancelAccountModel, which answers through the InfoHint
 * callbacks below. The first request carries an empty password, and its success opens the password
 * prompt; the second request carries the typed password. The password field is the shared state
 * that tells the two rounds apart. Both the final success and any failure reset it to empty, so
 * the next attempt starts over.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SurePasswordDialog;
import com.quabetor.ycgj.affairs.model.CancelAccountModel;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.UMConfigHelp;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

public class SettingActivity extends BaseActivity implements SurePasswordDialog.SurePasswordDialogListener, CancelAccountModel.InfoHint {
    private LinearLayout llSetting;
    private TextView tvExitLogin;
    private TitleBarView titleBar;
    private LinearLayout llRevisePassword;
    private LinearLayout llCancelUser;
    private LinearLayout llPrivacy;
    private SurePasswordDialog surePasswordDialog;
    /**
     * Built with this activity as its InfoHint listener, so every cancel-account reply lands in
     * cancelAccountInfoSuccessInfo or cancelAccountInfoFailedInfo.
     */
    private CancelAccountModel cancelAccountModel = new CancelAccountModel(this);
    /**
     * Empty while no password has been confirmed; cancelAccountInfoSuccessInfo reads it to decide
     * whether a reply answers the first or the second cancellation request.
     */
    private String password = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        //初始化id
        llSetting = getViewById(R.id.ll_setting_SettingActivity);
        tvExitLogin = findViewById(R.id.tv_exitLogin_SettingActivity);
        llRevisePassword = findViewById(R.id.ll_revisePassword_SettingActivity);
        llCancelUser = findViewById(R.id.ll_cancelUser_SettingActivity);
        llPrivacy = findViewById(R.id.ll_privacy_SettingActivity);
        initTitle();

    }

    private void initTitle() {
        titleBar = getViewById(R.id.custom_title_bar);
        //设置标题文本内容
        titleBar.setTitleContent("设置");
        //点击事件
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }

        });
    }

    @Override
    protected void initData() {
        // Binds the shared loading view to llSetting; the later show calls in the cancellation
        // callbacks rely on this setup.
        LoadingUtils.getInstance().initLoading(this, llSetting);
    }

    @Override
    protected void initListener() {
        // Registering this activity as the listener lets BaseActivity hand each click's view id to
        // getViewOnClick.
        tvExitLogin.setOnClickListener(this);
        llRevisePassword.setOnClickListener(this);
        llCancelUser.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);

    }

    @Override
    protected void getViewOnClick(int viewId) {
        if (viewId == R.id.tv_exitLogin_SettingActivity) {
            final CommonDialog commonDialog = new CommonDialog(this, "确定要退出登录");
            commonDialog.setLeftRightText(getResources().getString(R.string.cancel), getResources().getString(R.string.notarize));
            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Only the confirm button performs the logout; the dismiss button just closes
                    // the dialog, and any other id is ignored.
                    if (id == R.id.btn_stockOut) {
                        //清空标签
                        JPushInterface.cleanTags(CommonApplication.getContext(), 0);
                        SPUtil.instance().setBooleanKey("isLogin", false);
                        SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
                        SPUtil.instance().setStringKey("Token","");
                        Intent intent = new Intent(SettingActivity.this, PassWordLoginActivity.class);
                        startActivity(intent);
                        AppStackManager.getAppStackManager().finishActivity(SlideMainActivity.class);
                        UMConfigHelp.onProfileSignOff();
                        commonDialog.dismiss();
                    } else if (id == R.id.btn_dismiss_CommonDialog) {
                        commonDialog.dismiss();
                    }
                }
            });
            commonDialog.show();

        } else if (viewId == R.id.ll_revisePassword_SettingActivity) {
            Intent intent = new Intent(SettingActivity.this, ForgetThePasswordActivity.class);
            intent.putExtra("titleName", getResources().getString(R.string.change_password));
            intent.putExtra("type", 1);
            intent.putExtra("captchaType", "UPDATE");
            startActivity(intent);
        } else if (viewId == R.id.ll_privacy_SettingActivity) {
            Intent startHelpIntent = new Intent(SettingActivity.this, HelpActivity.class);
            startHelpIntent.putExtra("type", HelpActivity.PRIVACY_AGREEMENT);
            startActivity(startHelpIntent);
        } else if (viewId == R.id.ll_cancelUser_SettingActivity) {
            // The first cancellation round sends an empty password; its success reply is what
            // opens the password prompt.
            cancelAccountModel.cancelAccountRequest("");
        }


    }


    @Override
    public void cancelAccountInfoSuccessInfo(BaseBean baseBean) {
        // Puts the loading view in state 0 whichever round this reply belongs to.
        LoadingUtils.getInstance().show(this, 0);
        // An empty password means this reply answers the first, password-less request.
        if (IsNullOrEmpty.checkIsStringIsNull(password)) {
            surePasswordDialog = new SurePasswordDialog(this);
            surePasswordDialog.show();
            surePasswordDialog.setOnSurePasswordDialogListener(new SurePasswordDialog.SurePasswordDialogListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.bt_sure_SurePasswordDialog) {
                        String input = surePasswordDialog.et_password.getText().toString();
                        // A length equal to PASSWORD_MIN or PASSWORD_MAX passes; only lengths
                        // outside that range are rejected, and the dialog stays open for another
                        // try.
                        if (IntentSPConstant.PASSWORD_MIN > input.length() || input.length() > IntentSPConstant.PASSWORD_MAX) {
                            mToast(getResources().getString(R.string.password_error));
                            return;
                        }
                        // Storing the input before sending makes the reply to this request take
                        // the else branch below.
                        password = input;
                        cancelAccountModel.cancelAccountRequest(password);
                        LoadingUtils.getInstance().show(SettingActivity.this, 4);
                    } else if (id == R.id.bt_dismiss_SurePasswordDialog) {
                        surePasswordDialog.dismiss();
                    }
                }
            });
        } else {
            // The toast appears for every second-round reply, but the login flag is cleared and
            // the screens closed only when the body code is 1.
            ToastUtils.show("注销成功");
            int code = baseBean.body.code;
            if (code == 1) {
                SPUtil.instance().setBooleanKey("isLogin", false);
                startActivity(new Intent(this, PassWordLoginActivity.class));
                AppStackManager.getAppStackManager().finishActivity();
                AppStackManager.getAppStackManager().finishActivity(SlideMainActivity.class);
            }
            // Resetting the password makes the next cancellation attempt begin with the
            // password-less request again.
            password = "";
        }
    }


    @Override
    public void cancelAccountInfoFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this, 0);
        // A refused request ends the cancellation too: the next one starts at the password prompt.
        password = "";
        int apiStatusCode = e.code;
        // Code 3887 gets a one-button explanatory dialog; any other failure just shows the server
        // message as a toast.
        if (apiStatusCode == 3887) {
            CommonDialog dialog = new CommonDialog(this, "您账号内还有未完成的运单，请处理完成后注销");
            dialog.show();
            dialog.setSure("我知道了");
            dialog.setTitleDismiss();
            dialog.setDismissHint();
        } else {
            ToastUtils.show(e.message);
        }
    }
}
