/*
 * Drives an SMS-code login screen: the user types a phone number, requests a code through
 * VerificationVerifyModel, then submits phone plus code through LoginModel. A successful login is
 * chained through SaveUserDeviceModel, and only that model's success callback runs successLogin,
 * which starts LocationService, stores driver data in SPUtil and routes to password setup, the
 * main screen or driver authentication. One TextWatcher and two focus listeners keep the clear
 * icons, the get-code color and the isCanLogIn flag in step with both fields. TimerUtil drives the
 * resend countdown, whose remaining seconds live only in the button text. When the stored version
 * differs or the privacy flag is unset, the token is cleared and a privacy dialog must be
 * confirmed, after which system config decides whether the register link shows.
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
import com.quabetor.ycgj.affairs.beans.responsebeans.VerificationBean;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.PrivacyTipsDialog;
import com.quabetor.ycgj.affairs.model.LoginModel;
import com.quabetor.ycgj.affairs.model.SaveUserDeviceModel;
import com.quabetor.ycgj.affairs.model.SystemConfigModel;
import com.quabetor.ycgj.affairs.model.VerificationVerifyModel;
import com.quabetor.ycgj.affairs.service.LocationService;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.DialogUtil;
import com.quabetor.ycgj.affairs.utils.RegularUtil;
import com.quabetor.ycgj.affairs.utils.TimerUtil;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

public class VerificationLoginActivity extends BaseActivity implements TextWatcher, TimerUtil.OnTimerCallBack,
        LoginModel.InfoHint, VerificationVerifyModel.InfoHint, SystemConfigModel.InfoHint,
        SaveUserDeviceModel.InfoHint, PrivacyTipsDialog.OnClickListener {
    private static final String TAG = "VerificationLoginActivi";
    private TextView tv_newRight;
    private LinearLayout llVerificationFather;
    private EditText etPhoneSet;
    private ImageView ivClearPhone;
    private EditText etVerificationSet;
    private ImageView ivClearVerification;
    private TextView tvVerificationGet;
    private TextView tvLogin;
    private TextView tvPasswordLogin;
    private TextView tvPrivacyAgreement;
    private TextView tvRegister;
    private CheckBox cb_isSelect;
    private LinearLayout llIsSelect;

    /*初始化网络工具类和储存变量*/
    private LoginModel loginModel;
    private VerificationVerifyModel verifyModel;
    /**
     * Both models are built at field initialization with this activity as the callback receiver,
     * unlike loginModel and verifyModel, which are created lazily on their first request.
     */
    private SaveUserDeviceModel saveUserDeviceModel = new SaveUserDeviceModel(this);
    private SystemConfigModel systemConfigModel = new SystemConfigModel(this);


    /**
     * 储存变量
     */
    private String etPhone;
    private String etVerification;
    /**
     * Keeps the login response between loginInfoSuccessInfo and saveUserDeviceSuccessInfo, because
     * the device-save callback carries only a BaseBean and successLogin needs the login data.
     */
    private LoginBean loginBean;
    /**
     * Filled from the verification response and forwarded to SetPassWordActivity when isPwd is 0;
     * it stays null if no code was requested in this activity instance.
     */
    private String driverId;

    private boolean isSendVerification = false;//是否获取验证码
    /**
     * False while the countdown ticks and true again after timerStop, so repeated taps on the
     * get-code button are ignored during a countdown.
     */
    private boolean isSentVerification = true;//验证码按钮是否可以点击
    /**
     * True only while both fields are non-empty after trimming, as recomputed in onTextChanged;
     * the login click returns silently while it is false.
     */
    private boolean isCanLogIn = false;//是否可以登录
    /**
     * Both focus flags let onTextChanged show a clear icon only for the field that currently has
     * focus.
     */
    private boolean phoneIsGetFocus = true;//手机号输入框是否获取焦点，默认手机号获取焦点
    private boolean verificationIsGetFocus = false;//验证码输入框是否获取焦点，默认不获取焦点
    private PrivacyTipsDialog privacyTipsDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_verification;
    }

    @Override
    protected void initView() {
        tv_newRight = getViewById(R.id.tv_newRight_VerificationLoginActivity);
        llVerificationFather = getViewById(R.id.ll_verificationFather_VerificationLoginActivity);
        etPhoneSet = getViewById(R.id.et_phoneSet_VerificationLoginActivity);
        ivClearPhone = getViewById(R.id.iv_clearPhone_VerificationLoginActivity);
        etVerificationSet = getViewById(R.id.et_verificationSet_VerificationLoginActivity);
        ivClearVerification = getViewById(R.id.iv_clearVerification_VerificationLoginActivity);
        tvVerificationGet = getViewById(R.id.tv_verificationGet_VerificationLoginActivity);
        tvLogin = getViewById(R.id.tv_login_VerificationLoginActivity);
        tvPasswordLogin = getViewById(R.id.tv_passwordLogin_VerificationLoginActivity);
        tvPrivacyAgreement = getViewById(R.id.tv_privacyAgreement_VerificationLoginActivity);
        tvRegister = getViewById(R.id.tv_register_VerificationLoginActivity);
        cb_isSelect = getViewById(R.id.cb_isSelect_VerificationLoginActivity);
        llIsSelect = findViewById(R.id.ll_isSelect_VerificationLoginActivity);
    }

    @Override
    protected void initData() {
        // Prefills the last number that successfully received a code, which verifyInfoSuccessInfo
        // stores under this key.
        final String phone = SPUtil.instance().getStringKey("phoneNumber", "");
        if (!TextUtils.isEmpty(phone)) {
            etPhoneSet.setText(phone);
            // Moves the cursor to the end of the prefilled number instead of leaving it at the
            // start.
            etPhoneSet.setSelection(etPhoneSet.length());
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_3E76FF));
            isSendVerification = true;
        }

        privacyTipsDialog = new PrivacyTipsDialog(this, this);
        //版本变更或尚未同意隐私协议时，清空Token并显示隐私提示
        String isUpDateVersion = SPUtil.instance().getStringKey("IS_UPDATE_VERSION", "");
        // The flag defaults to true and is set to false only in onConfirmClick, so a fresh
        // install, a never-confirmed dialog or a changed version name all clear the token and show
        // the dialog.
        if (!isUpDateVersion.equals(CommonUtil.getAppVersionName()) || SPUtil.instance().getBooleanKey("PrivacyAgreement", true)) {
            SPUtil.instance().setStringKey("Token", "");
            privacyTipsDialog.show();
        }

        // The length filters stop typing beyond the limits, so the exact-length checks in the
        // login click only ever reject inputs that are too short.
        etPhoneSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PHONE_LENGTH)});
        etVerificationSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.VERIFICATION_LENGTH)});

        etPhoneSet.setInputType(InputType.TYPE_CLASS_PHONE);
        etVerificationSet.setInputType(InputType.TYPE_CLASS_PHONE);

        // Attaches the loading overlay to the root container; later show calls with a state number
        // switch it on this container.
        LoadingUtils.getInstance().initLoading(this, llVerificationFather);
    }

    @Override
    protected void initListener() {
        tv_newRight.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
        etVerificationSet.addTextChangedListener(this);
        etPhoneSet.addTextChangedListener(this);
        ivClearPhone.setOnClickListener(this);
        tvVerificationGet.setOnClickListener(this);
        ivClearVerification.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvPasswordLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Makes the whole agreement row toggle the checkbox, not just the box itself.
        llIsSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_isSelect.setChecked(!cb_isSelect.isChecked());
            }
        });
        // Losing focus always hides the phone clear icon; gaining focus shows it only if the
        // trimmed text is non-empty.
        etPhoneSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //如果获取到手机号输入框的焦点，此时手机号输入框中有文字则显示删除按钮，
                // 反之，失去焦点则同时隐藏删除按钮
                if (hasFocus) {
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

        etVerificationSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //如果获取到验证码输入框的焦点，此时验证码输入框中有文字则显示删除按钮，
                // 反之，失去焦点则同时隐藏删除按钮
                if (hasFocus) {
                    verificationIsGetFocus = true;
                    if (etVerificationSet.getText().toString().trim().length() > 0) {
                        ivClearVerification.setVisibility(View.VISIBLE);
                    }
                } else {
                    verificationIsGetFocus = false;
                    ivClearVerification.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int id) {
        if (id == R.id.tv_newRight_VerificationLoginActivity) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.iv_clearPhone_VerificationLoginActivity) {
            etPhoneSet.setText("");
        } else if (id == R.id.tv_register_VerificationLoginActivity) {
            // This button only shows a toast; the actual RegisterActivity is opened by
            // tv_newRight, whose visibility follows the system config.
            mToast("注册");
        } else if (id == R.id.iv_clearVerification_VerificationLoginActivity) {
            etVerificationSet.setText("");
        } else if (id == R.id.tv_verificationGet_VerificationLoginActivity) {
            // Only emptiness is checked before requesting a code; the length and RegularUtil
            // checks apply at login time.
            if (isSentVerification) {
                if (!TextUtils.isEmpty(etPhoneSet.getText().toString().trim())) {
                    verifyTask(etPhoneSet.getText().toString().trim());
                } else {
                    mToast("手机号无效");
                }
            }
        } else if (id == R.id.tv_login_VerificationLoginActivity) {
            if (!isCanLogIn) {
                return;
            }
            etPhone = etPhoneSet.getText().toString().trim();
            etVerification = etVerificationSet.getText().toString().trim();
            // Rejects anything not exactly PHONE_LENGTH long or not matching
            // RegularUtil.isMobileNO, so a number one digit short shows the phone toast and sends
            // nothing.
            if (etPhone.length() != IntentSPConstant.PHONE_LENGTH || !RegularUtil.isMobileNO(etPhone)) {
                mToast(getResources().getString(R.string.set_phone_toast));
                return;
            }

            if (etVerification.length() != IntentSPConstant.VERIFICATION_LENGTH) {
                mToast(getResources().getString(R.string.set_verification_toast));
                return;
            }

            // The agreement check comes after the format checks, so format errors are reported
            // first even when the box is unchecked.
            if (!cb_isSelect.isChecked()) {
                mToast("请同意协议");
                return;
            }

            task(etPhone, etVerification);
        } else if (id == R.id.tv_passwordLogin_VerificationLoginActivity) {
            String phone = etPhoneSet.getText().toString().trim();
            // Forwards the number only when it passes the same length and pattern checks used for
            // login; otherwise the password screen opens empty.
            if (phone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(phone)) {//输入框中有手机号，则把手机号传递给密码页面
                Intent intent = new Intent(this, PassWordLoginActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            } else {//输入框中没有手机号，直接跳转页面
                startActivity(new Intent(this, PassWordLoginActivity.class));
            }
            // Finishes in both branches so this screen leaves the back stack when switching to
            // password login.
            finish();
        } else if (id == R.id.tv_privacyAgreement_VerificationLoginActivity) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("type", HelpActivity.PRIVACY_AGREEMENT);
            startActivity(intent);
        }
    }


    /**
     * 验证码登录请求
     */
    private void task(String phone, String captcha) {
        if (loginModel == null) {
            loginModel = new LoginModel(this);
        }
        // Shows loading state 4 before the request; both login callbacks switch it back to state
        // 0.
        LoadingUtils.getInstance().show(this, 4);
        loginModel.captchaLoginRequest(phone, captcha);
    }

    /**
     * 获取登录验证码请求
     */
    private void verifyTask(String phone) {
        if (verifyModel == null) {
            verifyModel = new VerificationVerifyModel(this);
        }
        // Requests a code with purpose LOGIN, the same value later passed as captchaType to
        // SetPassWordActivity.
        verifyModel.verifyRequest(phone, "LOGIN", 0);
    }


    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    //输入框监听的处理方法
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //手机号码输入框中文字长度大于零时，根据输入框是否获取到焦点判断是否显示删除按钮
        if (etPhoneSet.getText().toString().trim().length() > 0) {
            // Both EditTexts share this watcher, so every edit re-evaluates both fields no matter
            // which one changed.
            if (phoneIsGetFocus) {
                ivClearPhone.setVisibility(View.VISIBLE);
            }
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_3E76FF));
            isSendVerification = true;

            if (etVerificationSet.getText().toString().trim().length() > 0) {
                //手机号码和验证码输入框中都有值，激活登录按钮，同时根据输入框是否获取到焦点判断是否显示删除按钮
                tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));
                // Login becomes active only when both trimmed fields are non-empty; the content is
                // not validated until the click.
                isCanLogIn = true;
                if (verificationIsGetFocus) {
                    ivClearVerification.setVisibility(View.VISIBLE);
                }
            } else if (etVerificationSet.getText().toString().trim().length() <= 0) {
                //手机号码输入框中有值，验证码输入框中没有值， 登录按钮失效，删除按钮隐藏
                tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
                isCanLogIn = false;
                ivClearVerification.setVisibility(View.GONE);
            }
        } else if (etPhoneSet.getText().toString().trim().length() <= 0) {
            //手机号码输入框中没有值，删除按钮隐藏，获取验证码按钮变成灰色，登录按钮失效
            ivClearPhone.setVisibility(View.GONE);
            // The else-if conditions are exact complements, so exactly one branch runs; an empty
            // phone field disables both get-code coloring and login.
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_999999));
            isSendVerification = false;
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isCanLogIn = false;
            ivClearVerification.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System config is fetched on resume only after the privacy flag has been cleared by
        // confirmation.
        if (!SPUtil.instance().getBooleanKey("PrivacyAgreement", true)) {
            systemConfigModel.getSystemConfig();
        }
        // onPause stops the timer, so the countdown is restarted from the seconds shown on the
        // button; for example text 42s splits on s into 42 and restarts a 42000 ms countdown.
        String verificationText = tvVerificationGet.getText().toString().trim();
        // Skips the idle labels and any text without an s, since only countdown text like 42s
        // parses as a number before the s.
        if (!verificationText.equals("获取验证码") && !verificationText.equals("重新获取") && verificationText.contains("s")) {
            String[] times = verificationText.split("s");
            int time = Integer.parseInt(times[0]);
            TimerUtil.start(time * 1000, IntentSPConstant.COUNT_DOWN_INTERVAL, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticking while the screen is hidden; onResume restarts from the button text.
        TimerUtil.stop();
    }

    @Override
    public void timerCallBack(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms remaining shows as 59s.
        String time = millisUntilFinished / 1000 + "s";
        tvVerificationGet.setText(time);
        isSentVerification = false;
    }

    @Override
    public void timerStop() {
        // Restores the reacquire label and re-enables the get-code button once the countdown ends.
        tvVerificationGet.setText(getResources().getText(R.string.reacquire));
        isSentVerification = true;
    }

    @Override
    public void loginInfoSuccessInfo(LoginBean bean) {
        // Resets loading to state 0 before inspecting the response, so the overlay is cleared for
        // every outcome.
        LoadingUtils.getInstance().show(this, 0);
        // A response with a code other than 1, or a null bean or body, ends here with only the
        // loading reset and no message.
        if (bean != null && bean.body != null) {
            loginBean = bean;
            if (bean.body.code == 1) {
                LogUtil.i(TAG, ",公司id: " + bean.body.response.companyId);
                if (IsNullOrEmpty.checkIsStringNotNull(bean.body.response.companyId)) {
                    SPUtil.instance().setStringKey("companyId", bean.body.response.companyId);
                }
                // Navigation waits for the device save; saveUserDeviceFailedInfo is empty, so a
                // failed save leaves the user on this screen with nothing shown.
                saveUserDeviceModel.request(bean.body.response.phone);
            }
        }
    }

    /**
     * Called only from saveUserDeviceSuccessInfo, with the loginBean stored by
     * loginInfoSuccessInfo.
     */
    private void successLogin(LoginBean bean) {
        Intent serviceIntent = new Intent(this, LocationService.class);
        Bundle bundle = new Bundle();
        // Reads companyId back from SPUtil, where loginInfoSuccessInfo already wrote it if
        // non-empty; otherwise an earlier stored value or an empty string is passed.
        String companyId = SPUtil.instance().getStringKey("companyId", "");
        bundle.putString("companyId", companyId);
        serviceIntent.putExtras(bundle);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(serviceIntent);

        LogUtil.i(TAG, ",公司id: " + bean.body.response.companyId);
        if (IsNullOrEmpty.checkIsStringNotNull(bean.body.response.companyId)) {
            SPUtil.instance().setStringKey("companyId", bean.body.response.companyId);
        }
        // isPwd 0 sends the user to set a password with the current phone, code and driverId; this
        // branch neither sets isLogin nor finishes the activity.
        if (bean.body.response.isPwd == 0) {
            /*跳转到设置密码页面携带参数*/
            String phone = etPhoneSet.getText().toString().trim();
            String captcha = etVerificationSet.getText().toString().trim();
            Intent intent = new Intent(this, SetPassWordActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("captcha", captcha);
            intent.putExtra("type", 1);
            intent.putExtra("driverId", driverId);
            intent.putExtra("captchaType", "LOGIN");
            startActivity(intent);
        } else {
            SPUtil.instance().setBooleanKey("isLogin", true);
            // carrierType 2 goes straight to the main screen; otherwise realStatus 0 routes to
            // driver authentication through ARouter with the driverId, and any other status goes
            // to the main screen.
            if (bean.body.response.carrierType == 2) {
                startActivity(new Intent(this, SlideMainActivity.class));
            } else {
                if (bean.body.response.realStatus != 0) {
                    startActivity(new Intent(this, SlideMainActivity.class));
                } else {
                    ARouter.getInstance().build("/componentDriver/DriverAuthTypeActivity")
                            .withString("driverId", bean.body.response.driverId).navigation();
                }
            }

            // Driver data is stored and the timer stopped before finishing, so no countdown keeps
            // running for the closed screen.
            SPUtil.instance().setStringKey("driverId", bean.body.response.driverId);
            SPUtil.instance().setIntKey("driverType", bean.body.response.driverType);
            TimerUtil.stop();
            finish();
        }
    }

    @Override
    public void loginInfoFailedInfo(ApiException e) {
        // CODE_PHONE_NOT_AVAILABLE shows the login dialog, code 2016 shows nothing, and every
        // other code shows the server message as a toast.
        if (e.code == IntentSPConstant.CODE_PHONE_NOT_AVAILABLE) {
            DialogUtil.loginDialog(this);
        } else if (e.code != 2016) {
            mToast(e.message);
        }
        // Clears the loading state set in task regardless of the error code.
        LoadingUtils.getInstance().show(this, 0);
    }

    @Override
    public void verifyInfoSuccessInfo(VerificationBean bean) {
        if (bean != null && bean.body != null) {
            if (bean.body.code == 1) {
                // Persists the number only after the server accepts it, which is what initData
                // prefills next time.
                SPUtil.instance().setStringKey("phoneNumber", etPhoneSet.getText().toString().trim());
                driverId = bean.body.response.driverId;
                // Starts a fresh countdown of MILLIS_IN_FUTURE; timerCallBack then disables the
                // get-code button until timerStop.
                TimerUtil.start(IntentSPConstant.MILLIS_IN_FUTURE, IntentSPConstant.COUNT_DOWN_INTERVAL, this);//开启定时器
            } else {
                // A non-1 code shows the server message, while a null bean or body shows nothing
                // and starts no countdown.
                mToast(bean.body.msg);
            }
        }
    }

    @Override
    public void verifyInfoFailedInfo(ApiException e) {
        // Both error codes share the same dialog text with a single confirm button.
        if (e.code == IntentSPConstant.CODE_PHONE_NOT_AVAILABLE || e.code == 9008) {
            CommonDialog commonDialog = new CommonDialog(this, "请联系公司管理员开通账号");
            commonDialog.show();
            commonDialog.setSure("我知道了");
            commonDialog.setDismissHint();
        } else {
            mToast(e.message);
        }
    }

    @Override
    public void saveUserDeviceSuccessInfo(BaseBean bean) {
        // loginBean was set in loginInfoSuccessInfo before the device save was requested, so it is
        // non-null here.
        successLogin(loginBean);
    }

    @Override
    public void saveUserDeviceFailedInfo(ApiException e) {

    }

    @Override
    public void failedInfo(ApiException e) {

    }

    @Override
    public void successInfo(BaseBean bean) {

    }

    @Override
    public void onDismissClick() {
        // Declining the privacy dialog exits the whole app through AppStackManager.
        AppStackManager.getAppStackManager().AppExit();
    }

    @Override
    public void onConfirmClick() {
        // Storing the current version and clearing the flag keeps the dialog from showing again
        // until the version name changes.
        SPUtil.instance().setStringKey("IS_UPDATE_VERSION", CommonUtil.getAppVersionName());
        SPUtil.instance().setBooleanKey("PrivacyAgreement", false);
        // Module initialization runs only after consent, followed by the system config fetch that
        // drives tv_newRight.
        CommonApplication.getInstance().initModule();
        systemConfigModel.getSystemConfig();
    }

    @Override
    public void getSystemConfigSuccessInfo(SystemConfigBean bean) {
        // The register link shows only when paramJson is present and isLimit equals 1; a missing
        // paramJson, any other value or a failed request hides it.
        if (IsNullOrEmpty.checkBeanNotNull(bean.body.response.paramJson)) {
            if (bean.body.response.paramJson.isLimit == 1) {
                tv_newRight.setVisibility(View.VISIBLE);
            } else {
                tv_newRight.setVisibility(View.GONE);
            }
        } else {
            tv_newRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSystemConfigFailedInfo(ApiException e) {
        tv_newRight.setVisibility(View.GONE);
    }
}
