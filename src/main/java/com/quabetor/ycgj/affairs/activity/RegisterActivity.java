/*
 * Runs the first registration step: the user enters a phone number, requests a verification code,
 * and submits it before moving on to RegisterPasswdActivity. Requesting a code takes two chained
 * calls. PhoneVerificationModel checks the number, and only a reply with code 1 leads to
 * VerificationVerifyModel sending the code. After that, TimerUtil runs a countdown that keeps the
 * get-code tap disabled. Submitting calls checkCaptcha with the phone, the code and the "REGISTER"
 * type. One TextWatcher and two focus listeners share the focus flags and isSendVerification to
 * decide which clear icons show and how the buttons look, and an EventBusFinish of type 1 closes
 * the screen.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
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

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.VerificationBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusFinish;
import com.quabetor.ycgj.affairs.model.PhoneVerificationModel;
import com.quabetor.ycgj.affairs.model.VerificationVerifyModel;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.DialogUtil;
import com.quabetor.ycgj.affairs.utils.TimerUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both models' InfoHint interfaces, so each model created with this activity reports
 * its replies back to the callbacks below.
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, TimerUtil.OnTimerCallBack, VerificationVerifyModel.InfoHint, PhoneVerificationModel.InfoHint {

    private LinearLayout llVerificationFather;
    private EditText etPhoneSet, etVerificationSet;
    private ImageView ivClearPhone, ivClearVerification;
    private TextView tvVerificationGet, tvPrivacyAgreement, tvLogin;
    /**
     * Gates the get-code tap. It is true once the phone field has text or the countdown ends, and
     * false while the field is empty or the countdown ticks.
     */
    private boolean isSendVerification = false;
    private boolean isCanLogIn = false;
    private VerificationVerifyModel verifyModel;
    private PhoneVerificationModel model;
    /**
     * phone is refreshed from the field on each get-code or login tap, and verifyPhone reads this
     * saved value rather than the field.
     */
    private String driverId, phone;
    // 防止两个框都获取到焦点时，调用 onTextChanged()，使框有内容时右边都会有"X"图标
    private boolean phoneIsGetFocus = true;
    private boolean verificationIsGetFocus = false;
    private LinearLayout llIsSelect;
    private CheckBox cb_isSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        initTitleBar();
        llVerificationFather = (LinearLayout) getViewById(R.id.ll_verificationFather_RegisterActivity);
        etPhoneSet = (EditText) getViewById(R.id.et_phoneSet_RegisterActivity);
        ivClearPhone = (ImageView) getViewById(R.id.iv_clearPhone_RegisterActivity);
        etVerificationSet = (EditText) getViewById(R.id.et_verificationSet_RegisterActivity);
        ivClearVerification = (ImageView) getViewById(R.id.iv_clearVerification_RegisterActivity);
        tvVerificationGet = (TextView) getViewById(R.id.tv_verificationGet_RegisterActivity);
        tvLogin = (TextView) getViewById(R.id.tv_login_RegisterActivity);
        tvPrivacyAgreement = (TextView) getViewById(R.id.tv_privacyAgreement_RegisterActivity);
        llIsSelect = (LinearLayout) getViewById(R.id.ll_isSelect_RegisterActivity);
        cb_isSelect = (CheckBox) findViewById(R.id.cb_isSelect_RegisterActivity);
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBarView.setTitleContent("注册");
        titleBarView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Stops the countdown before finishing, as onPause also does.
                TimerUtil.stop();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Length filters cap typing at the expected lengths, so the exact-length checks in
        // onTextChanged and the login tap can be met but never exceeded.
        etPhoneSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PHONE_LENGTH)});
        etVerificationSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.VERIFICATION_LENGTH)});
        etPhoneSet.setInputType(InputType.TYPE_CLASS_PHONE);
        etVerificationSet.setInputType(InputType.TYPE_CLASS_PHONE);
        LoadingUtils.getInstance().initLoading(this, llVerificationFather);
    }

    @Override
    protected void initListener() {
        tvPrivacyAgreement.setOnClickListener(this);

        etVerificationSet.addTextChangedListener(this);
        etPhoneSet.addTextChangedListener(this);
        ivClearPhone.setOnClickListener(this);
        tvVerificationGet.setOnClickListener(this);
        ivClearVerification.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Tapping anywhere on the row toggles the agreement box, which the login tap requires to
        // be checked.
        llIsSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_isSelect.setChecked(!cb_isSelect.isChecked());
            }
        });

        etPhoneSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Showing the clear icon only on focus with text, and hiding it on blur, keeps the
                // icon on the focused field; the flag lets onTextChanged follow the same rule.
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
    protected void getViewOnClick(int viewID) {
        if (viewID == R.id.iv_clearVerification_RegisterActivity) {
            // Setting empty text fires onTextChanged, which then resets the icons and button state
            // for the emptied field.
            etVerificationSet.setText("");

        } else if (viewID == R.id.iv_clearPhone_RegisterActivity) {
            etPhoneSet.setText("");

        } else if (viewID == R.id.tv_verificationGet_RegisterActivity) {
            phone = etPhoneSet.getText().toString().trim();
            // Taps do nothing while the phone is empty or during the countdown, since both leave
            // isSendVerification false.
            if (isSendVerification) {
                if (verifyPhone()) {
                    if (model == null) model = new PhoneVerificationModel(this);
                    LoadingUtils.getInstance().show(RegisterActivity.this, 4);
                    // Only the number check is sent here; the code itself is requested from
                    // chauffeurPhoneVerifySuccessInfo once this check returns code 1.
                    model.verifyRequest(phone);
                } else {
                    mToast("请输入正确手机号");
                }
            }
        } else if (viewID == R.id.tv_login_RegisterActivity) {
            phone = etPhoneSet.getText().toString().trim();
            if (!verifyPhone()) {
                return;
            }
            String code = etVerificationSet.getText().toString();
            // A code of the wrong length, like a phone failing verifyPhone above, returns without
            // any message.
            if (code.trim().length() != IntentSPConstant.VERIFICATION_LENGTH) {
                return;
            }
            if (!cb_isSelect.isChecked()) {
                mToast("请同意协议");
                return;
            }
            if (verifyModel == null) {
                verifyModel = new VerificationVerifyModel(this);
            }
            LoadingUtils.getInstance().show(this, 4);
            // successInfo forwards the phone and this code to RegisterPasswdActivity when the
            // reply has code 1.
            verifyModel.checkCaptcha(phone, code, "REGISTER");

        } else if (viewID == R.id.tv_privacyAgreement_RegisterActivity) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("type", HelpActivity.PRIVACY_AGREEMENT);
            startActivity(intent);
        }
    }

    // 检查手机号是否有效
    private boolean verifyPhone() {
        // The empty check must come first because substring(0, 1) throws on an empty string. For
        // example, with a PHONE_LENGTH of 11, "13912345678" passes while "23912345678" or a
        // ten-digit number fails.
        if (TextUtils.isEmpty(phone)) return false;
        return TextUtils.equals(phone.substring(0, 1), "1") && phone.length() == IntentSPConstant.PHONE_LENGTH;
    }

    /**
     * 请求验证码
     */
    private void verifyTask(String phoneNumber) {
        if (verifyModel == null) verifyModel = new VerificationVerifyModel(this);
        // Uses the same "REGISTER" type that checkCaptcha later uses, so the code is sent and
        // checked under one type.
        verifyModel.verifyRequest(phoneNumber, "REGISTER", 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (etPhoneSet.getText().toString().trim().length() > 0) {
            if (phoneIsGetFocus) {
                ivClearPhone.setVisibility(View.VISIBLE);
            }
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_3E76FF));
            isSendVerification = true;
        } else if (etPhoneSet.getText().toString().trim().length() <= 0) {
            ivClearPhone.setVisibility(View.GONE);
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_999999));
            isSendVerification = false;
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isCanLogIn = false;
            ivClearVerification.setVisibility(View.GONE);
        }
        // Login is highlighted only when the trimmed code has exactly VERIFICATION_LENGTH
        // characters and the phone passes the same rule as verifyPhone. This block runs after the
        // one above, so its login drawable wins, and the length test short-circuits before
        // substring is reached.
        if (etVerificationSet.getText().toString().trim().length() == IntentSPConstant.VERIFICATION_LENGTH
                && etPhoneSet.getText().toString().trim().length() == IntentSPConstant.PHONE_LENGTH
                && TextUtils.equals(etPhoneSet.getText().toString().trim().substring(0, 1), "1")) {
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));
            isCanLogIn = true;
            if (verificationIsGetFocus) {
                ivClearVerification.setVisibility(View.VISIBLE);
            }
        } else {
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isCanLogIn = false;
            ivClearVerification.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends the countdown, including when HelpActivity or RegisterPasswdActivity is
        // opened on top.
        TimerUtil.stop();
    }

    @Override
    public void timerCallBack(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows "59s".
        String text1 = (millisUntilFinished / 1000L) + "s";
        tvVerificationGet.setText(text1);
        // Clearing the flag on each tick keeps taps blocked even if onTextChanged has set it back
        // to true in the meantime.
        isSendVerification = false;
    }

    @Override
    public void timerStop() {
        tvVerificationGet.setText(getResources().getText(R.string.reacquire));
        // Re-enables the get-code tap once the countdown is over.
        isSendVerification = true;
    }

    @Override
    public void verifyInfoSuccessInfo(VerificationBean bean) {
        LoadingUtils.getInstance().show(this, 0);
        // Only a reply with code 1 stores the trimmed phone under "phoneNumber", keeps driverId
        // and starts the countdown; any other code shows the server message.
        if (bean != null && bean.body != null) {
            if (bean.body.code == 1) {
                SPUtil.instance().setStringKey("phoneNumber", etPhoneSet.getText().toString().trim());
                driverId = bean.body.response.driverId;
                TimerUtil.start(IntentSPConstant.MILLIS_IN_FUTURE, IntentSPConstant.COUNT_DOWN_INTERVAL, this);
            } else {
                mToast(bean.body.msg);
            }
        }
    }

    @Override
    public void verifyInfoFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this, 0);
        // Error code 2016 gets a dialog with a fixed string instead of the server message.
        if (e.code == 2016) {
            DialogUtil.loginDialog(this, getResources().getString(R.string.captchas_are_first_allowed));
        } else {
            mToast(e.message);
        }
    }

    @Override
    public void successInfo(BaseBean bean) {
        LoadingUtils.getInstance().show(this, 0);
        // Forwards the trimmed phone and code, the code under the extra key "versition".
        if (bean.body.code == 1) {
            Intent intent = new Intent(this, RegisterPasswdActivity.class);
            intent.putExtra("phone", etPhoneSet.getText().toString().trim());
            intent.putExtra("versition", etVerificationSet.getText().toString().trim());
            startActivity(intent);
        } else {
            mToast(bean.body.msg);
        }
    }

    @Override
    public void chauffeurPhoneVerifySuccessInfo(BaseBean bean) {
        LoadingUtils.getInstance().show(this, 0);
        if (bean.body.code == 1) {
            // Checks the flag and clears it at once, so this reply sends at most one code until
            // the flag is set again.
            if (isSendVerification) {
                isSendVerification = false;
                // verifyPhone reads the phone saved at tap time, while verifyTask is given the
                // field's current text.
                if (verifyPhone()) {
                    // 校验手机号通过，发送验证码
                    verifyTask(etPhoneSet.getText().toString().trim());
                } else {
                    mToast("手机号无效");
                }
            }
        } else {
            mToast(bean.body.msg);
        }
    }

    @Override
    public void chauffeurPhoneVerifyFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
    }

    @Override
    public void failedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusFinish eventBusFinish) {
        // Other event types leave the screen open.
        if (eventBusFinish.type == 1) finish();
    }
}
