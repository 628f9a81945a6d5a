/*
 * Lets the user type a password twice, register it for the phone number passed in the launching
 * intent, and then log in with the same credentials. Both password boxes share one TextWatcher,
 * which toggles their clear and show-password icons and enables the finish button once both boxes
 * hold text. Tapping finish checks the length and that the two entries match before RegisterModel
 * sends the phone and password. A success code from registration starts LoginModel; a successful
 * login routes by carrier type and verification status, stores session values in SPUtil, starts
 * LocationService and closes the screen.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.LoginBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.LoginDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusFinish;
import com.quabetor.ycgj.affairs.model.LoginModel;
import com.quabetor.ycgj.affairs.model.RegisterModel;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.DialogUtil;
import com.quabetor.ycgj.affairs.utils.RegularUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码，完成后自动登录
 */
public class RegisterPasswdActivity extends BaseActivity implements TextWatcher, RegisterModel.InfoHint, LoginModel.InfoHint {
    private static final String TAG = "RegisterPasswdActivity";
    //布局控件
    private LinearLayout llPassedLoginFather;//父布局
    private TextView tvLogin;//登录完成
    private EditText etPasswordSet, et_confirmPassword_RegisterPasswdActivity;//两次输入的密码
    private ImageView ivClearPassword, ivPasswordToView, iv_clearPassword1_RegisterPasswdActivity, iv_passwordToView1_RegisterPasswdActivity;//清除文本，暗转明
    private RegisterModel registerModel;
    private LoginModel loginModel;
    /**
     * Written only in onTextChanged: true while both boxes hold non-blank text. It gates task()
     * but says nothing about length or equality, which task() checks itself.
     */
    private boolean isCanLogIn = false;
    /**
     * The first box starts as focused so its icons appear on typing before any focus event
     * arrives; the two focus listeners keep both flags current, and onTextChanged reads them.
     */
    private boolean passwordIsGetFocus = true, confirmPasswordIsGetFocus = false;//密码框焦点
    /**
     * Filled in task() from the intent extra "phone" and reused by the login request and the
     * forgot-password dialog.
     */
    private String phone; //手机号
    /**
     * Holds the trimmed text of the first box as of the last text change; loginTask receives this
     * field after registration, not the local copy made in task().
     */
    private String pwd; //密码
    /**
     * Counts wrong-password login failures since the last hint dialog; it goes 0 to 1 to 2, and
     * the failure after that shows the dialog and sets it back to 0.
     */
    private int passwordSetNumberCount = 0;//输入错误密码，弹出提示框次数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_passwd;
    }

    @Override
    protected void initView() {
        initTitleBar();
        llPassedLoginFather = (LinearLayout) getViewById(R.id.ll_passedLoginFather_RegisterPasswdActivity);
        etPasswordSet = (EditText) getViewById(R.id.et_passwordSet_RegisterPasswdActivity);
        ivClearPassword = (ImageView) getViewById(R.id.iv_clearPassword_RegisterPasswdActivity);
        ivPasswordToView = (ImageView) getViewById(R.id.iv_passwordToView_RegisterPasswdActivity);//暗转明
        et_confirmPassword_RegisterPasswdActivity = (EditText) getViewById(R.id.et_confirmPassword_RegisterPasswdActivity);
        iv_clearPassword1_RegisterPasswdActivity = (ImageView) getViewById(R.id.iv_clearPassword1_RegisterPasswdActivity);
        iv_passwordToView1_RegisterPasswdActivity = (ImageView) getViewById(R.id.iv_passwordToView1_RegisterPasswdActivity);
        tvLogin = (TextView) getViewById(R.id.tv_login_RegisterPasswdActivity);
    }

    private void initTitleBar() {
        TitleBarView tbvView = (TitleBarView) getViewById(R.id.custom_title_bar);
        tbvView.setTitleContent("设置密码");
        tbvView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                RegisterPasswdActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Caps raw input at PASSWORD_MAX characters; both boxes start with the exact hidden type
        // that getViewOnClick compares against when toggling visibility.
        etPasswordSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PASSWORD_MAX)});//输入框长度限制
        etPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_confirmPassword_RegisterPasswdActivity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PASSWORD_MAX)});//输入框长度限制
        et_confirmPassword_RegisterPasswdActivity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Binds the loading view to the root layout; the later show calls with 4 and 0 act on this
        // setup.
        LoadingUtils.getInstance().initLoading(this, llPassedLoginFather);
    }

    @Override
    protected void initListener() {
        //监听
        et_confirmPassword_RegisterPasswdActivity.addTextChangedListener(this);
        // Both boxes report to the same watcher, so onTextChanged re-reads both boxes no matter
        // which one changed.
        etPasswordSet.addTextChangedListener(this);
        ivClearPassword.setOnClickListener(this);
        ivPasswordToView.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        iv_clearPassword1_RegisterPasswdActivity.setOnClickListener(this);
        iv_passwordToView1_RegisterPasswdActivity.setOnClickListener(this);
        etPasswordSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {//密码框获取焦点
                if (b) {
                    // passwordIsGetFocus tracks focus of the first password box;
                    // onTextChanged shows that box's icons only while it is true.
                    passwordIsGetFocus = true;
                    // Regaining focus restores only the clear icon; the show-password icon keeps
                    // whatever onTextChanged last set.
                    if (etPasswordSet.getText().toString().trim().length() > 0) {//有值
                        ivClearPassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordIsGetFocus = false;
                    // Losing focus hides only the clear icon, so the show-password icon stays
                    // usable for an unfocused box.
                    ivClearPassword.setVisibility(View.GONE);
                }
            }
        });
        et_confirmPassword_RegisterPasswdActivity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {//确认密码框获取焦点
                if (b) {
                    confirmPasswordIsGetFocus = true;
                    if (et_confirmPassword_RegisterPasswdActivity.getText().toString().trim().length() > 0) {
                        iv_clearPassword1_RegisterPasswdActivity.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirmPasswordIsGetFocus = false;
                    iv_clearPassword1_RegisterPasswdActivity.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int id) {
        // Clearing also resets the box to the hidden type and the open-eye icon, so the box
        // restarts hidden; setText("") triggers onTextChanged, which then hides both icons because
        // the text is empty.
        if (id == R.id.iv_clearPassword1_RegisterPasswdActivity) {//再次输入清除
            et_confirmPassword_RegisterPasswdActivity.setText("");
            et_confirmPassword_RegisterPasswdActivity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_passwordToView1_RegisterPasswdActivity.setImageResource(R.drawable.icon_bright);
        } else if (id == R.id.iv_clearPassword_RegisterPasswdActivity) {
            etPasswordSet.setText("");
            etPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPasswordToView.setImageResource(R.drawable.icon_bright);
        } else if (id == R.id.iv_passwordToView1_RegisterPasswdActivity) //再次输入暗转明
        {
            // Only the exact hidden type counts as hidden; the visible state uses the
            // visible-password variation alone, and any other type value falls through to the else
            // branch and becomes hidden again.
            if (et_confirmPassword_RegisterPasswdActivity.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                et_confirmPassword_RegisterPasswdActivity.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                iv_passwordToView1_RegisterPasswdActivity.setImageResource(R.drawable.icon_close);
            } else {
                et_confirmPassword_RegisterPasswdActivity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_passwordToView1_RegisterPasswdActivity.setImageResource(R.drawable.icon_bright);
            }
            // Changing the input type moves the cursor, so it is placed at the trimmed length; for
            // "abc12 " that is 5, just before the trailing space.
            et_confirmPassword_RegisterPasswdActivity.setSelection(et_confirmPassword_RegisterPasswdActivity.getText().toString().trim().length());
        } else if (id == R.id.iv_passwordToView_RegisterPasswdActivity) //暗转明
        {
            if (etPasswordSet.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                etPasswordSet.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPasswordToView.setImageResource(R.drawable.icon_close);
            } else {
                etPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPasswordToView.setImageResource(R.drawable.icon_bright);
            }
            etPasswordSet.setSelection(etPasswordSet.getText().toString().trim().length());
        } else if (id == R.id.tv_login_RegisterPasswdActivity) {//完成
            // The button can still be tapped while it shows the default background; this flag
            // stops task() from running until both boxes hold text.
            if (isCanLogIn) { //完成设置密码
                task();
            }
        }
    }

    //完成设置密码
    private void task() {
        // The phone number is read again on every tap from the launching intent.
        phone = getIntent().getStringExtra("phone");
        String pwd = etPasswordSet.getText().toString().trim();
        String confirmPwd = et_confirmPassword_RegisterPasswdActivity.getText().toString().trim();
        // Bounds are inclusive and apply after trimming, so " abc123 " counts as 6 characters; a
        // failing length is reported before any mismatch.
        if (IntentSPConstant.PASSWORD_MIN <= pwd.length() && pwd.length() <= IntentSPConstant.PASSWORD_MAX) {
            // TextUtils.equals compares the two texts by content; when they differ, only a toast
            // is shown and no request is sent.
            if (TextUtils.equals(confirmPwd, pwd)) {//两次输入的密码一致
                // Created on first use and reused on later taps; this activity is passed in as the
                // RegisterModel.InfoHint that receives registerSuccessInfo or registerFailedInfo.
                if (registerModel == null) {
                    registerModel = new RegisterModel(this);
                }
                // Shows the loading state with 4 before the request; each callback resets it with
                // 0 first.
                LoadingUtils.getInstance().show(this, 4);
                registerModel.request(phone, pwd);
            } else {
                mToast("两次输入的密码不一致");
            }
        } else {
            mToast("密码由6-20位字母或数字组成");
        }
    }

    //完成设置密码，直接登录
    private void loginTask(String phone, String pwd) {
        // Created lazily like registerModel; the activity is passed as the LoginModel.InfoHint
        // that receives the login callbacks.
        if (loginModel == null) {
            loginModel = new LoginModel(this);
        }
        LoadingUtils.getInstance().show(this, 4);
        loginModel.passedLoginRequest(phone, pwd);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refreshes the pwd field that loginTask later uses.
        pwd = etPasswordSet.getText().toString().trim();//密码
        String confirmPwd = et_confirmPassword_RegisterPasswdActivity.getText().toString().trim();
        // When a box has text but no focus, neither branch runs and its icons keep their current
        // visibility.
        if (pwd.length() > 0 && passwordIsGetFocus) {//第一次输入，有值
            ivClearPassword.setVisibility(View.VISIBLE);
            ivPasswordToView.setVisibility(View.VISIBLE);
        } else if (pwd.length() <= 0) {
            ivClearPassword.setVisibility(View.GONE);
            ivPasswordToView.setVisibility(View.GONE);
        }
        if (confirmPwd.length() > 0 && confirmPasswordIsGetFocus) {//第二次输入，有值
            iv_clearPassword1_RegisterPasswdActivity.setVisibility(View.VISIBLE);
            iv_passwordToView1_RegisterPasswdActivity.setVisibility(View.VISIBLE);
        } else if (confirmPwd.length() <= 0) {
            iv_clearPassword1_RegisterPasswdActivity.setVisibility(View.GONE);
            iv_passwordToView1_RegisterPasswdActivity.setVisibility(View.GONE);
        }
        // The button only turns active once both trimmed texts are non-empty; for example, "abc"
        // and "" keep it inactive.
        if (pwd.length() > 0 && confirmPwd.length() > 0) {
            isCanLogIn = true;
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));//按钮显示有色
        } else {
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));//按钮显示无色
            isCanLogIn = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    //设置密码成功
    @Override
    public void registerSuccessInfo(BaseBean baseBean) {
        // The loading state is reset before the result is checked; a null body or a code other
        // than 1 ends here with no toast and no login.
        LoadingUtils.getInstance().show(this, 0);
        if (baseBean != null && baseBean.body != null && baseBean.body.code == 1) {
            mToast("设置密码成功");
            // Logs in with the pwd field, which is the trimmed text of the first box that task()
            // just validated.
            loginTask(phone, pwd);
            SPUtil.instance().setStringKey("phoneNumber", phone);//手机号保存
            // Posts EventBusFinish(1) on the default bus to whatever subscribers listen for it.
            EventBus.getDefault().post(new EventBusFinish(1));
        }
    }

    //设置密码失败
    @Override
    public void registerFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this, 0);
        // Registration failures only show the exception's message, so the user can edit the
        // entries and tap finish again.
        mToast(e.message);
    }

    @Override
    public void loginInfoSuccessInfo(LoginBean loginBean) {
        LoadingUtils.getInstance().show(this, 0);
        if (loginBean != null && loginBean.body != null && loginBean.body.code == 1) {
            // A carrierType of 2 goes straight to SlideMainActivity; any other type goes to
            // DriverAuthTypeActivity with the driverId when realStatus is 0, and to
            // SlideMainActivity otherwise.
            if (loginBean.body.response.carrierType == 2) {
                Intent intent = new Intent(this, SlideMainActivity.class);
                startActivity(intent);
            } else {
                if (loginBean.body.response.realStatus == 0) {//未认证，去认证
                    ARouter.getInstance()
                            .build("/componentDriver/DriverAuthTypeActivity")
                            .withString("driverId", loginBean.body.response.driverId)
                            .navigation();
                } else {
                    Intent intent = new Intent(this, SlideMainActivity.class);
                    startActivity(intent);
                }
            }
            // Session values are saved after navigation starts but before finish(), so the next
            // screen is launched before they are written.
            SPUtil.instance().setStringKey("driverId", loginBean.body.response.driverId);//司机id
            SPUtil.instance().setBooleanKey("isLogin", true);//登录状态
            SPUtil.instance().setBooleanKey("isLogin", true);
            LogUtil.i(TAG, ",公司id: " + loginBean.body.response.companyId);//公司id
            // companyId is written only when the response holds a non-empty value, so an absent
            // value leaves the stored key untouched.
            if (IsNullOrEmpty.checkIsStringNotNull(loginBean.body.response.companyId)) {
                SPUtil.instance().setStringKey("companyId", loginBean.body.response.companyId);//公司id
            }
            SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
            // Overwrites the phone number saved at registration with the phone returned by the
            // login response.
            SPUtil.instance().setStringKey("phoneNumber", loginBean.body.response.phone);//手机号保存

            Intent serviceIntent = new Intent(this, LocationService.class);
            Bundle bundle = new Bundle();
            // The service receives the companyId read back from preferences with "" as the
            // default, not the value taken directly from the response.
            bundle.putString("companyId", SPUtil.instance().getStringKey("companyId", ""));
            serviceIntent.putExtras(bundle);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(serviceIntent);
            // The screen closes only on the success path; on any other code it stays open with the
            // loading state reset.
            finish();
        }
    }

    @Override
    public void loginInfoFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this, 0);
        // The failure is handled by ApiException code, and each branch resets the loading state
        // first.
        if (e.code == IntentSPConstant.CODE_NO_PASSWORD) {//未设置过密码
            DialogUtil.loginDialog(this, getResources().getString(R.string.no_password_hint), new LoginDialog.OnClickListener() {
                @Override
                public void onLeftClick() {
                    //验证码登录
                    Intent intent = new Intent(RegisterPasswdActivity.this, VerificationLoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onRightClick() {

                }
            });
        } else if (e.code == IntentSPConstant.CODE_PHONE_NOT_AVAILABLE || e.code == 9008) {//账号未开通
            // Both codes show the same dialog, and nothing else happens.
            CommonDialog commonDialog = new CommonDialog(this, "请联系公司管理员开通账号");
            commonDialog.show();
            commonDialog.setSure("我知道了");
            commonDialog.setDismissHint();
        } else if (e.code == IntentSPConstant.CODE_ERROR_PASSWORD) {//密码不正确
            // With the counter at 0 or 1 the failure only shows a toast and increments it; the
            // third consecutive failure, with the counter at 2, resets it and shows the dialog.
            if (passwordSetNumberCount >= 2) {//第3次输错，弹出提示框
                passwordSetNumberCount = 0;
                DialogUtil.loginDialog(this, getResources().getString(R.string.password_error), getResources().getString(R.string.cancel), getResources().getString(R.string.retrieve_password), new LoginDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // A phone of PHONE_LENGTH digits that passes RegularUtil.isMobileNO is
                        // passed to the forgot-password screen; otherwise that screen opens
                        // without a phone so the user can type one.
                        if (phone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(phone)) {//手机号符合规则
                            Intent intent = new Intent(RegisterPasswdActivity.this, ForgetThePasswordActivity.class);
                            intent.putExtra("titleName", getResources().getString(R.string.forget_the_password));
                            intent.putExtra("type", 2);//设置密码类型
                            intent.putExtra("phone", phone);
                            intent.putExtra("captchaType", "FORGET");
                            startActivity(intent);
                        } else {//手机号不符合规则，去忘记密码页面，重新输入手机
                            Intent intent = new Intent(RegisterPasswdActivity.this, ForgetThePasswordActivity.class);
                            intent.putExtra("titleName", getResources().getString(R.string.forget_the_password));
                            intent.putExtra("type", 2);//设置密码类型
                            intent.putExtra("captchaType", "FORGET");
                            startActivity(intent);
                        }
                        // Clearing the first box triggers onTextChanged, which hides its icons and
                        // turns the finish button inactive.
                        etPasswordSet.setText("");//清空密码
                    }
                });
            } else {
                passwordSetNumberCount++;
                mToast(e.message);
            }

        } else {
            // Any other code only shows the message from the server.
            mToast(e.message);
        }
    }
}
