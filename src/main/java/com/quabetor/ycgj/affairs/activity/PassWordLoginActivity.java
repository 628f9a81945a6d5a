/*
 * Runs the password login screen. It enables the login button only while both the phone and
 * password fields hold text, checks the phone format, the password length and the agreement box,
 * then sends the request through LoginModel. A successful reply is kept in loginBean while
 * SaveUserDeviceModel registers the device. Only that second success routes the user to the main
 * or authentication screen, saves session values through SPUtil and starts LocationService.
 * Failure codes become toasts or dialogs, and repeated wrong-password replies for one phone switch
 * from toasts to a retrieve-password dialog. onResume may load the system config, which decides
 * whether the top-right register link shows.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.LoginBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.SystemConfigBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.LoginDialog;
import com.quabetor.ycgj.affairs.model.LoginModel;
import com.quabetor.ycgj.affairs.model.SaveUserDeviceModel;
import com.quabetor.ycgj.affairs.model.SystemConfigModel;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.DialogUtil;
import com.quabetor.ycgj.affairs.utils.RegularUtil;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

/**
 * Acts as the text watcher for both input fields and as the callback receiver for three models.
 * initData and initListener use the views found in initView, so they depend on initView having run
 * first.
 */
public class PassWordLoginActivity extends BaseActivity implements TextWatcher, LoginModel.InfoHint, SystemConfigModel.InfoHint, SaveUserDeviceModel.InfoHint {
    private static final String TAG = "PassWordLoginActivity";
    private TextView tv_newRight_PassWordLoginActivity;
    private LinearLayout llPassedLoginFather;
    private EditText etPhoneSet;
    private ImageView ivClearPhone;
    private EditText etPasswordSet;
    private ImageView ivClearPassword;
    private ImageView ivPasswordToView;
    private TextView tvLogin;
    private TextView tvNoteLogin;
    private TextView tvForgetThePassword;
    private TextView tvPrivacyAgreement;
    private View viewDivider;
    private TextView tvRegister;
    private LoginModel loginModel;
    /**
     * Both this model and the device model below are built with this activity as their callback
     * receiver, so their results arrive in the InfoHint methods further down.
     */
    private SystemConfigModel systemConfigModel = new SystemConfigModel(this);
    private LinearLayout llIsSelect;
    private CheckBox cb_isSelect;

    /**
     * Hold the trimmed phone and password captured at the moment the login button passes its
     * enabled check.
     */
    private String etPhone, etPassword;
    //标记能否登录
    private boolean isCanLogIn = false;
    //记录焦点是否失焦在手机号
    private boolean phoneIsGetFocus = true;
    //记录焦点是否失焦在密码
    private boolean passwdIsGetFocus = false;

    /**
     * Filled in task from the stored "passWordPhone" key before that key is updated.
     * loginInfoFailedInfo compares it with the phone field to decide whether the wrong-password
     * count restarts.
     */
    private String lastPasswordPhone;
    /**
     * Counts wrong-password replies and ranges from 0 to 2. Trace: replies one and two raise it to
     * 1 and 2 with a toast each, and the third and later replies show the dialog. It is not
     * stored, so a new instance of this screen starts again at 0.
     */
    private int passwordSetNumberCount = 0;
    /**
     * Carries the login reply from loginInfoSuccessInfo to saveUserDeviceSuccessInfo, because
     * navigation waits for the device request to finish.
     */
    private LoginBean loginBean;
    private SaveUserDeviceModel saveUserDeviceModel = new SaveUserDeviceModel(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void initView() {
        tv_newRight_PassWordLoginActivity = getViewById(R.id.tv_newRight_PassWordLoginActivity);
        llPassedLoginFather = getViewById(R.id.ll_passedLoginFather_PassWordLoginActivity);
        etPhoneSet = getViewById(R.id.et_phoneSet_PasswordLoginActivity);
        ivClearPhone = getViewById(R.id.iv_clearPhone_PasswordLoginActivity);
        etPasswordSet = getViewById(R.id.et_passwordSet_PasswordLoginActivity);
        ivClearPassword = getViewById(R.id.iv_clearPassword_PasswordLoginActivity);
        ivPasswordToView = getViewById(R.id.iv_passwordToView_PasswordLoginActivity);
        tvLogin = getViewById(R.id.tv_login_PasswordLoginActivity);
        tvNoteLogin = getViewById(R.id.tv_noteLogin_PasswordLoginActivity);
        tvForgetThePassword = getViewById(R.id.tv_forgetThePassword_PasswordLoginActivity);
        tvPrivacyAgreement = getViewById(R.id.tv_privacyAgreement_PassWordLoginActivity);
        viewDivider = getViewById(R.id.view_divider_PasswordLoginActivity);
        tvRegister = getViewById(R.id.tv_register_PasswordLoginActivity);
        llIsSelect = getViewById(R.id.ll_isSelect_PassWordLoginActivity);
        cb_isSelect = findViewById(R.id.cb_isSelect_PassWordLoginActivity);
    }

    @Override
    protected void initData() {
        // The length filters stop typing past the limits, so the checks at login only have to
        // catch input that is too short or badly formed.
        etPhoneSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PHONE_LENGTH)});
        etPasswordSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PASSWORD_MAX)});
        //设置密码输入格式（隐藏）
        etPasswordSet.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // A phone passed in the intent wins over the stored "phoneNumber" value, which is written
        // by the verification-login button and by a successful login.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            etPhoneSet.setText(phone);
        } else {
            //记录上一次输入的手机号
            String phoneNumber = SPUtil.instance().getStringKey("phoneNumber", "");
            if (!TextUtils.isEmpty(phoneNumber)) {
                etPhoneSet.setText(phoneNumber);
            }
        }
        // Puts the cursor after any prefilled number. With an empty field this selects position 0.
        etPhoneSet.setSelection(etPhoneSet.length());
        // Binds the loading view to the root layout. The later show calls in task and in both
        // login callbacks depend on this setup.
        LoadingUtils.getInstance().initLoading(this, llPassedLoginFather);
    }

    @Override
    protected void initListener() {
        // Each view registered with this has a matching id branch in getViewOnClick. The one text
        // watcher serves both fields because onTextChanged re-reads both of them.
        tv_newRight_PassWordLoginActivity.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
        etPhoneSet.addTextChangedListener(this);
        ivClearPhone.setOnClickListener(this);
        etPasswordSet.addTextChangedListener(this);
        ivClearPassword.setOnClickListener(this);
        ivPasswordToView.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvNoteLogin.setOnClickListener(this);
        tvForgetThePassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Lets a tap anywhere on the agreement row flip the checkbox.
        llIsSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_isSelect.setChecked(!cb_isSelect.isChecked());
            }
        });
        // The focus flags set here are read by onTextChanged. A clear icon shows only while its
        // field is focused and not blank, and it hides as soon as focus leaves.
        etPhoneSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    phoneIsGetFocus = true;
                    if (etPhoneSet.getText().toString().trim().length() > 0) {
                        ivClearPhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneIsGetFocus = false;
                    ivClearPhone.setVisibility(View.GONE);
                }
            }
        });
        etPasswordSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    passwdIsGetFocus = true;
                    if (etPasswordSet.getText().toString().trim().length() > 0) {
                        ivClearPassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwdIsGetFocus = false;
                    ivClearPassword.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int id) {
        if (id == R.id.tv_newRight_PassWordLoginActivity) {
            Intent intent = new Intent(PassWordLoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_clearPhone_PasswordLoginActivity) {
            etPhoneSet.setText("");
        } else if (id == R.id.iv_clearPassword_PasswordLoginActivity) {
            // Clearing the password also puts the field back into hidden mode and resets the eye
            // icon, so the next text typed is not shown.
            etPasswordSet.setText("");
            etPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPasswordToView.setImageResource(R.drawable.icon_bright);
        } else if (id == R.id.iv_passwordToView_PasswordLoginActivity) {
            // Compares against the exact combined hidden type. The visible type set below differs
            // from it, so each click alternates between the two modes.
            if (etPasswordSet.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                //设置密码输入格式（显示）
                etPasswordSet.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPasswordToView.setImageResource(R.drawable.icon_close);
            } else {
                //设置密码输入格式（隐藏）
                etPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPasswordToView.setImageResource(R.drawable.icon_bright);
            }
            // Changing the input type can move the cursor, so it is placed again at the end of the
            // text.
            etPasswordSet.setSelection(etPasswordSet.getText().toString().trim().length());
        } else if (id == R.id.tv_login_PasswordLoginActivity) {
            // isCanLogIn is maintained by onTextChanged, so a click while either field is blank
            // does nothing. The checks run in order (phone, then password length, then agreement),
            // and only the first failure is toasted. Example: an 11-character phone that passes
            // isMobileNO and a password with fewer characters than PASSWORD_MIN stops at the
            // password toast.
            if (isCanLogIn) {
                etPhone = etPhoneSet.getText().toString().trim();
                etPassword = etPasswordSet.getText().toString().trim();
                if (!(etPhone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(etPhone))) {
                    mToast(getResources().getString(R.string.set_phone_toast));
                    return;
                } else if (!(IntentSPConstant.PASSWORD_MIN <= etPassword.length() && etPassword.length() <= IntentSPConstant.PASSWORD_MAX)) {
                    mToast(getResources().getString(R.string.password_error));
                    return;
                }
                if (!cb_isSelect.isChecked()) {
                    mToast("请同意协议");
                    return;
                }
                task(etPhone, etPassword);
            }
        } else if (id == R.id.tv_noteLogin_PasswordLoginActivity) {
            // Saves the phone only if it is valid and blanks it otherwise, so this screen's
            // initData never prefills an invalid number from that key. This screen then closes in
            // favour of verification login.
            String phone = etPhoneSet.getText().toString().trim();
            if (phone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(phone)) {
                SPUtil.instance().setStringKey("phoneNumber", phone);
            } else {
                SPUtil.instance().setStringKey("phoneNumber", "");
            }
            startActivity(new Intent(PassWordLoginActivity.this, VerificationLoginActivity.class));
            finish();
        } else if (id == R.id.tv_register_PasswordLoginActivity) {
            Intent intent = new Intent(PassWordLoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_forgetThePassword_PasswordLoginActivity) {
            // The forgot-password screen gets the phone extra only when the number is valid.
            // Otherwise it opens without one, and the password is cleared in both cases.
            String phone = etPhoneSet.getText().toString().trim();
            String forgetThePassword = getResources().getString(R.string.forget_the_password);
            if (phone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(phone)) {
                etPasswordSet.setText("");
                Intent intent = new Intent(PassWordLoginActivity.this, ForgetThePasswordActivity.class);
                intent.putExtra("titleName", forgetThePassword);
                intent.putExtra("type", 2);
                intent.putExtra("phone", phone);
                intent.putExtra("captchaType", "FORGET");
                startActivity(intent);
            } else {
                etPasswordSet.setText("");
                Intent intent = new Intent(PassWordLoginActivity.this, ForgetThePasswordActivity.class);
                intent.putExtra("titleName", forgetThePassword);
                intent.putExtra("type", 2);
                intent.putExtra("captchaType", "FORGET");
                startActivity(intent);
            }
            etPasswordSet.setText("");
        } else if (id == R.id.tv_privacyAgreement_PassWordLoginActivity) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("type", HelpActivity.PRIVACY_AGREEMENT);
            startActivity(intent);
        }
    }


    /**
     * Shows the loading view, sends the request and then updates the stored phone. The reply is
     * handled by the callbacks, which hide the loading view again with show(…, 0).
     */
    private void task(String phone, String password) {
        // 密码登录  loginModel
        if (loginModel == null) {
            loginModel = new LoginModel(this);
        }
        LoadingUtils.getInstance().show(PassWordLoginActivity.this, 4);
        loginModel.passedLoginRequest(phone, password);

        // lastPasswordPhone keeps the previous stored phone, not the new one. Example: after a login for
        // A, a login for B leaves lastPasswordPhone as A and stores B, so a 3005 for B restarts the count.
        lastPasswordPhone = SPUtil.instance().getStringKey("passWordPhone", "");
        // The stored phone is rewritten only when it is empty or differs from the field. For the
        // same phone it is left as it is.
        if (IsNullOrEmpty.checkIsStringIsNull(lastPasswordPhone) || !lastPasswordPhone.equals(etPhoneSet.getText().toString().trim())) {
            //更新上一次密码输入错误次数归零的手机号
            SPUtil.instance().setStringKey("passWordPhone", phone);
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Re-reads both fields on every change to either one. A field that is non-empty but unfocused
     * keeps whatever clear-icon state it had. The eye icon and the divider follow the password's
     * clear icon. Example: phone "138" with an empty password gives the default button background
     * and sets isCanLogIn to false.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String phone = etPhoneSet.getText().toString().trim();
        String password = etPasswordSet.getText().toString().trim();
        if (phone.length() > 0 && phoneIsGetFocus) {
            ivClearPhone.setVisibility(View.VISIBLE);
        } else {
            if (phone.length() <= 0) {
                ivClearPhone.setVisibility(View.GONE);
            }
        }
        if (password.length() > 0 && passwdIsGetFocus) {
            ivClearPassword.setVisibility(View.VISIBLE);
            ivPasswordToView.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        } else {
            if (password.length() <= 0) {
                ivClearPassword.setVisibility(View.GONE);
                ivPasswordToView.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
            }
        }
        if (phone.length() > 0 && password.length() > 0) {
            isCanLogIn = true;
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));
        } else if (phone.length() <= 0 || password.length() <= 0) {
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isCanLogIn = false;
        }
    }

    /**
     * Runs on every resume, but fetches the config only when the stored "PrivacyAgreement" flag is
     * false. The default is true when the key is absent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SPUtil.instance().getBooleanKey("PrivacyAgreement", true)) {
            systemConfigModel.getSystemConfig();
        }
    }

    /**
     * Logs only whether a token is stored, never its value. A null reply or null body stops here
     * with the loading view hidden. Otherwise the reply is kept and the device request is sent
     * with the returned phone.
     */
    @Override
    public void loginInfoSuccessInfo(LoginBean loginBean) {
        LogUtil.e("=======token set: " + !TextUtils.isEmpty(SPUtil.instance().getStringKey("token", "")));
        LoadingUtils.getInstance().show(PassWordLoginActivity.this, 0);
        if (null != loginBean && null != loginBean.body) {
            this.loginBean = loginBean;
            saveUserDeviceModel.request(loginBean.body.response.phone);
        }

    }

    /**
     * Acts only when body.code is 1. For a carrierType of 2 it goes straight to the main screen.
     * Otherwise a realStatus other than 0 also goes to the main screen, and 0 routes to driver
     * authentication with the driverId. The session values are stored after navigation starts.
     */
    private void successLogin(LoginBean loginBean) {
        if (loginBean.body.code == 1) {
            //carrierType为2时直接进入主界面
            if (loginBean.body.response.carrierType == 2) {
                //进入主界面
                Intent intent = new Intent(PassWordLoginActivity.this, SlideMainActivity.class);
                startActivity(intent);
            } else {
                //已认证则进入主界面，未认证（0）则进入认证页面
                if (loginBean.body.response.realStatus != 0) {
                    //进入主界面
                    Intent intent = new Intent(PassWordLoginActivity.this, SlideMainActivity.class);
                    startActivity(intent);
                } else {
                    ARouter.getInstance().build("/componentDriver/DriverAuthTypeActivity").withString("driverId", loginBean.body.response.driverId).navigation();
                }
            }
            SPUtil.instance().setStringKey("driverId", loginBean.body.response.driverId);
            SPUtil.instance().setIntKey("driverType", loginBean.body.response.driverType);
            SPUtil.instance().setBooleanKey("isLogin", true);
            SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
            //记录上一次输入成功的手机号
            SPUtil.instance().setStringKey("phoneNumber", loginBean.body.response.phone);
            LogUtil.i(TAG, ",公司id: " + loginBean.body.response.companyId);
            // A blank companyId leaves any earlier stored value in place, and that stored value is
            // what the location service receives below.
            if (IsNullOrEmpty.checkIsStringNotNull(loginBean.body.response.companyId)) {
                SPUtil.instance().setStringKey("companyId", loginBean.body.response.companyId);
            }
            Intent sevice = new Intent(this, LocationService.class);
            Bundle b = new Bundle();
            String companyId = SPUtil.instance().getStringKey("companyId", "");
            b.putString("companyId", companyId);
            sevice.putExtras(b);
            sevice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(sevice);
        }
    }

    /**
     * Hides the loading view first, then picks a reaction by error code.
     */
    @Override
    public void loginInfoFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(PassWordLoginActivity.this, 0);
        if (e.code == IntentSPConstant.CODE_NO_PASSWORD) {
            // The left button switches to verification login and closes this screen. The right
            // button only closes the dialog.
            DialogUtil.loginDialog(this, getResources().getString(R.string.no_password_hint),
                    new LoginDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            Intent intent = new Intent(PassWordLoginActivity.this, VerificationLoginActivity.class);
                            PassWordLoginActivity.this.startActivity(intent);
                            PassWordLoginActivity.this.finish();
                        }

                        @Override
                        public void onRightClick() {
                        }
                    });
        } else if (e.code == IntentSPConstant.CODE_PHONE_NOT_AVAILABLE || e.code == 9008) {
            CommonDialog commonDialog = new CommonDialog(PassWordLoginActivity.this, "请联系公司管理员开通账号");
            commonDialog.show();
            commonDialog.setSure("我知道了");
            commonDialog.setDismissHint();
        } else if (e.code == IntentSPConstant.CODE_ERROR_PASSWORD) {
            // A different phone in the field than the one stored before this request restarts the
            // count from 0.
            if (!lastPasswordPhone.equals(etPhoneSet.getText().toString().trim())) {
                passwordSetNumberCount = 0;
            }
            if (passwordSetNumberCount < 2) {
                //密码输入错误次数
                passwordSetNumberCount++;
                mToast(e.message);
            } else {
                // Keeping the count at 2 means every further wrong password for the same phone
                // shows this dialog again.
                passwordSetNumberCount = 2;
                DialogUtil.loginDialog(this, getResources().getString(R.string.password_error),
                        getResources().getString(R.string.cancel), getResources().getString(R.string.retrieve_password), new LoginDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                // Opens forgot-password the same way as the forgot-password
                                // button, passing the phone only when it is valid, then clears the
                                // password.
                                String phone = etPhoneSet.getText().toString().trim();
                                if (phone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(phone)) {
                                    Intent intent = new Intent(PassWordLoginActivity.this, ForgetThePasswordActivity.class);
                                    intent.putExtra("titleName", getResources().getString(R.string.forget_the_password));
                                    intent.putExtra("type", 2);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("captchaType", "FORGET");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(PassWordLoginActivity.this, ForgetThePasswordActivity.class);
                                    intent.putExtra("titleName", getResources().getString(R.string.forget_the_password));
                                    intent.putExtra("type", 2);
                                    intent.putExtra("captchaType", "FORGET");
                                    startActivity(intent);
                                }
                                etPasswordSet.setText("");
                            }
                        });
            }
        } else {
            // Any other code shows the server message as a toast.
            mToast(e.message);
        }
    }

    /**
     * successLogin is called only from the success callback, so when the device request fails the
     * user stays on this screen with the loading view already hidden.
     */
    @Override
    public void saveUserDeviceFailedInfo(ApiException e) {

    }

    @Override
    public void saveUserDeviceSuccessInfo(BaseBean baseBean) {
        // Second step of a login. It uses the reply saved in loginInfoSuccessInfo rather than this
        // response.
        successLogin(loginBean);
    }

    @Override
    public void getSystemConfigSuccessInfo(SystemConfigBean baseBean) {
        // The register link shows only when paramJson exists and its isLimit is 1. Any other
        // value, a missing paramJson or a failed request hides it.
        if (IsNullOrEmpty.checkBeanNotNull(baseBean.body.response.paramJson)) {
            if (baseBean.body.response.paramJson.isLimit == 1) {
                tv_newRight_PassWordLoginActivity.setVisibility(View.VISIBLE);
            } else {
                tv_newRight_PassWordLoginActivity.setVisibility(View.GONE);
            }
        } else {
            tv_newRight_PassWordLoginActivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSystemConfigFailedInfo(ApiException e) {
        tv_newRight_PassWordLoginActivity.setVisibility(View.GONE);

    }
}
