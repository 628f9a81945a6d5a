/*
 * Changes the driver's phone number in two passes through the same screen. Opened with a phone
 * extra, it locks the field, shows that number masked and sends a code to it. Once that code
 * checks out, it starts a fresh copy of itself without the extra. In the second copy the user
 * types the new number; asking for a code first checks with the server whether the number may be
 * used, and only then sends the code. A checked code leads to the update request, and a successful
 * update clears the login state, stores the new number and opens verification login.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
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

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.beans.responsebeans.VerificationBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.model.PhoneVerificationModel;
import com.quabetor.ycgj.affairs.model.UserData1Model;
import com.quabetor.ycgj.affairs.model.VerificationVerifyModel;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.TimerUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

public class UpdatePhoneActivity extends BaseActivity implements TextWatcher,
        TimerUtil.OnTimerCallBack,
        VerificationVerifyModel.InfoHint,
        PhoneVerificationModel.InfoHint,
        UserData1Model.InfoHint {

    private EditText etPhoneSet;
    private ImageView ivClearPhone;
    private EditText etVerificationSet;
    private ImageView ivClearVerification;
    private TextView tvVerificationGet;
    private TextView tvLogin;
    private VerificationVerifyModel verifyModel;

    /**
     * True once a phone number is present, either passed in or typed; a passed registration check
     * only goes on to send a code while it is true.
     */
    private boolean isSendVerification = false;
    /**
     * True while a code may be requested; countdown ticks set it false and timerStop sets it back,
     * so get-code taps are ignored during a countdown.
     */
    private boolean isSentVerification = true;
    private boolean isCanLogIn = false;
    /**
     * The current number passed in for the first pass; null or empty marks the second pass, and
     * the branches below test it to choose their behaviour.
     */
    private String phone;
    private String driverId;
    private LinearLayout llVerificationFather;
    private PhoneVerificationModel phoneVerificationModel;
    //隐私协议
    private TextView tvPrivacyAgreement;

    private UserData1Model userDataModel;
    /**
     * Focus flags read by onTextChanged, so a clear icon is shown only on the field that has
     * focus.
     */
    private boolean phoneIsGetFocus = true;
    private boolean verificationIsGetFocus = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initView() {
        initTitleBar();
        llVerificationFather = getViewById(R.id.ll_verificationFather_UpdatePhoneActivity);
        etPhoneSet = getViewById(R.id.et_phoneSet_UpdatePhoneActivity);
        ivClearPhone = getViewById(R.id.iv_clearPhone_UpdatePhoneActivity);
        etVerificationSet = getViewById(R.id.et_verificationSet_UpdatePhoneActivity);
        ivClearVerification = getViewById(R.id.iv_clearVerification_UpdatePhoneActivity);
        tvVerificationGet = getViewById(R.id.tv_verificationGet_UpdatePhoneActivity);
        tvLogin = getViewById(R.id.tv_login_UpdatePhoneActivity);
        tvPrivacyAgreement = getViewById(R.id.tv_privacyAgreement_UpdatePhoneActivity);
    }


    private void initTitleBar() {
        TitleBarView titleBarView = getViewById(R.id.custom_title_bar);
        titleBarView.setTitleContent("修改手机号");
        titleBarView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

                TimerUtil.stop();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        driverId = SPUtil.instance().getStringKey("driverId", "");
        phone = getIntent().getStringExtra("phone");
        // Caps the phone field at PHONE_LENGTH and the code field at VERIFICATION_LENGTH
        // characters; both fields use the phone keypad.
        etPhoneSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PHONE_LENGTH)});
        etVerificationSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.VERIFICATION_LENGTH)});
        etPhoneSet.setInputType(InputType.TYPE_CLASS_PHONE);
        etVerificationSet.setInputType(InputType.TYPE_CLASS_PHONE);
        if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
            //设置手机号
            etPhoneSet.setFocusable(false);
            etPhoneSet.setClickable(false);
            // The field now holds a masked copy, so later code reads the real number from phone,
            // not from the field.
            setContactNumber(phone);
            isSendVerification = true;
            tvLogin.setText("下一步");
            // Valid as an index because the mask swaps four digits for four stars, leaving the
            // length unchanged.
            etPhoneSet.setSelection(phone.length());
            tvVerificationGet.setTextColor( getResources().getColor(R.color.color_3E76FF));
        } else {
            etPhoneSet.setFocusable(true);
            etPhoneSet.setClickable(true);
            isSendVerification = false;
            tvLogin.setText("完成");
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_999999));
        }
        LoadingUtils.getInstance().initLoading(this, llVerificationFather);
    }

    /**
     * 开启Activity界面,自动调用该方法并携带此时用户登录的手机号
     */
    private void setContactNumber(String phone) {
        // The pattern keeps the first three and last four digits of each eleven-digit run and
        // stars the middle four, e.g. 12345678901 becomes 123****8901; text without such a run is
        // shown unchanged.
        if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
            // 针对 11位数字和字符串输入规则的正则表达式
            String regexPhoneNumber = "(\\d{3})\\d{4}(\\d{4})";
            // 替换 matcher 中的所有匹配的项
            etPhoneSet.setText(phone.replaceAll(regexPhoneNumber, "$1****$2"));
        }else{
            etPhoneSet.setText("");
        }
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
        // Sets the focus flags for onTextChanged and shows or hides each clear icon; losing focus
        // always hides it.
        etPhoneSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneIsGetFocus = true;
                    String phoneStr = etPhoneSet.getText().toString().trim();
                    if (phoneStr.length() > 0) {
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
                    String verification = etVerificationSet.getText().toString().trim();
                    if (verification.length() > 0) {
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so every edit re-derives the state from the contents of
        // both fields, not from s.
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

        // The login button looks enabled whenever the code field has text; the real checks happen
        // on tap in getViewOnClick.
        if (etVerificationSet.getText().toString().trim().length() > 0) {

            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));
            isCanLogIn = true;
            if (verificationIsGetFocus) {
                ivClearVerification.setVisibility(View.VISIBLE);
            }

        } else if (etVerificationSet.getText().toString().trim().length() <= 0) {
            tvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isCanLogIn = false;
            ivClearVerification.setVisibility(View.GONE);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void getViewOnClick(int resId) {
        if (resId == R.id.iv_clearVerification_UpdatePhoneActivity) {
            etVerificationSet.setText("");
        } else if (resId == R.id.iv_clearPhone_UpdatePhoneActivity) {
            etPhoneSet.setText("");
        } else if (resId == R.id.tv_verificationGet_UpdatePhoneActivity) {
            if (isSentVerification) {
                // The first pass uses the passed number because the field only holds the masked
                // text.
                String phoneTxt = "";
                if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
                    phoneTxt = phone;
                }else{
                    phoneTxt =  etPhoneSet.getText().toString().trim();
                }

                if (TextUtils.isEmpty(phoneTxt)) {
                    return;
                }

                // The number must start with 1 and be exactly PHONE_LENGTH long; substring is safe
                // because empty input has already returned. A number starting with 2, or one digit
                // short, only shows the toast.
                if (!TextUtils.equals(phoneTxt.substring(0, 1), "1") || phoneTxt.length() != IntentSPConstant.PHONE_LENGTH) {
                    mToast("请输入正确手机号");
                    return;
                }
                // The first pass sends the code at once; the second pass first checks the typed
                // number through taskPhone, whose success callback then sends the code.
                if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
                    verifyTask(phone);
                } else {
                    taskPhone(etPhoneSet.getText().toString().trim());

                }

            }
        } else if (resId == R.id.tv_login_UpdatePhoneActivity) {//登陆
            String phoneTxt = "";
            if (IsNullOrEmpty.checkIsStringNotNull(phone)) {
                phoneTxt = phone;
            }else{
                phoneTxt =  etPhoneSet.getText().toString().trim();
            }
            if(IsNullOrEmpty.checkIsStringIsNull(phoneTxt)) {
                return;
            }
            String code  = etVerificationSet.getText().toString();
            // After trimming, the code must have exactly VERIFICATION_LENGTH characters, or the
            // tap does nothing; the untrimmed text is what gets sent.
            if(code.trim().length()!=IntentSPConstant.VERIFICATION_LENGTH){
                return;
            }
            if(verifyModel==null){
                verifyModel = new VerificationVerifyModel(this);
            }
            LoadingUtils.getInstance().show(this, 4);
            verifyModel.checkCaptcha(phoneTxt, code, "UPDATE_PHONE");
        } else if (resId == R.id.tv_privacyAgreement_UpdatePhoneActivity) {
            // 隐私条款
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("type", HelpActivity.PRIVACY_AGREEMENT);
            startActivity(intent);
        }

    }

    /**
     * 获取新验证码
     */
    private void verifyTask(String phone) {
        if (verifyModel == null) {
            verifyModel = new VerificationVerifyModel(this);
        }
        // Tests the field phone, not the parameter, so the third argument is 1 in the first pass
        // and 2 in the second, whatever number is passed.
        if(IsNullOrEmpty.checkIsStringNotNull(this.phone)){//直接发送
            verifyModel.verifyRequest(phone, "UPDATE_PHONE", 1);
        }
        else {
            verifyModel.verifyRequest(phone, "UPDATE_PHONE", 2);
        }

    }
    @Override
    public void timerCallBack(long timeRemaining) {
        // timeRemaining is in milliseconds and integer division truncates, so 59500 shows as 59s.
        long count = timeRemaining / 1000;
        String remainingTime = count + "s";
        tvVerificationGet.setText(remainingTime);
        isSentVerification = false;
    }

    @Override
    public void timerStop() {
        tvVerificationGet.setText(getResources().getText(R.string.reacquire));
        isSentVerification = true;
    }

    @Override
    public void verifyInfoSuccessInfo(VerificationBean verificationBean) {
        LoadingUtils.getInstance().show(this,0);
        if(verificationBean==null || verificationBean.body ==null){
            return;
        }
        // Only body code 1 starts the countdown (MILLIS_IN_FUTURE long, ticking every
        // COUNT_DOWN_INTERVAL); any other code shows the server's message and leaves requests
        // enabled.
        if (verificationBean.body.code == 1) {
            TimerUtil.start(IntentSPConstant.MILLIS_IN_FUTURE, IntentSPConstant.COUNT_DOWN_INTERVAL, this);
        } else {
            mToast(verificationBean.body.msg);
        }
    }

    @Override
    public void verifyInfoFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this,0);
        mToast(e.message);
    }

    @Override
    public void successInfo(BaseBean baseBean) {
        LoadingUtils.getInstance().show(this,0);
        // First pass: the code for the current number was accepted, so the countdown is reset and
        // the second pass opens; this instance stays underneath until updateDataSuccessInfo closes
        // it.
        if(IsNullOrEmpty.checkIsStringNotNull(phone)){
            //调回自己
            TimerUtil.stop();
            tvVerificationGet.setText(getResources().getText(R.string.reacquire));
            isSentVerification = true;
            Intent intent = new Intent(this,UpdatePhoneActivity.class);
            startActivity(intent);

        }
        else{

            //修改手机号，
            String mobileNew = etPhoneSet.getText().toString().trim();
            // Second pass: the typed number becomes the new mobile, and an empty field skips the
            // update.
            if(TextUtils.isEmpty(mobileNew)){
                return;
            }
            if (userDataModel == null) {
                userDataModel = new UserData1Model(this);
            }
            LoadingUtils.getInstance().show(this,4);
            // The update is sent only when a driverId was stored; it is read once in initData.
            if(!TextUtils.isEmpty(driverId)) {
                userDataModel.updateRequest(driverId,"",mobileNew);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the countdown and calling timerStop restores the get-code text and re-enables
        // requests, so the screen never comes back mid-countdown.
        TimerUtil.stop();
        timerStop();
    }

    @Override
    public void failedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this,0);
        mToast(e.message);
    }


    private void taskPhone(String phone) {

        if (phoneVerificationModel == null) {
            phoneVerificationModel = new PhoneVerificationModel(this);
        }
        // If the check passes, this loading stays up until the code-sending callbacks clear it.
        LoadingUtils.getInstance().show(this,4);
        phoneVerificationModel.verifyRequest(phone);

    }

    /**
     * 校验手机号是否注册的提示
     */
    @Override
    public void chauffeurPhoneVerifySuccessInfo(BaseBean baseBean) {

        // Code 1 means the typed number passed the check, and a code is sent for it if
        // isSendVerification holds; verifyTask shows no loading of its own, so
        // verifyInfoSuccessInfo or verifyInfoFailedInfo clears the one from taskPhone.
        if (baseBean.body.code == 1) {

            if (isSendVerification) {
                verifyTask(etPhoneSet.getText().toString().trim());
            }
        } else {
            LoadingUtils.getInstance().show(this,0);
            mToast(baseBean.body.msg);
        }
    }

    @Override
    public void chauffeurPhoneVerifyFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this,0);
        // Any failed check stops a running countdown; failure code 9019 shows a dialog instead of
        // a toast.
        TimerUtil.stop();
        if (e.code == 9019) {
            CommonDialog commonDialog = new CommonDialog(this, "当前手机号已注册，请更换其他号码");
            commonDialog.show();
            commonDialog.setSure("我知道了");
            commonDialog.setDismissHint();
        } else {
            mToast(e.message);
        }
    }

    @Override
    public void userDataInfo1SuccessInfo(UserData1Bean userDataBean) {

    }

    @Override
    public void userDataInfo1FailedInfo(ApiException e) {

    }


    /**
     * 更改手机号之后的回调
     */
    @Override
    public void updateDataSuccessInfo(BaseBean baseBean) {
        LoadingUtils.getInstance().show(this,0);
        mToast("修改成功");
        // With isLogin false and theFirstTimeLogin true, the splash screen sends the next launch
        // to verification-code login; phoneNumber stores the new number as typed.
        SPUtil.instance().setBooleanKey("theFirstTimeLogin", true);
        SPUtil.instance().setBooleanKey("isLogin", false);
        SPUtil.instance().setStringKey("phoneNumber", etPhoneSet.getText().toString().trim());
        //弹到登录界面，当前手机号已修改，关闭当前和换绑，然后回到登录界面
        Intent intent = new Intent(this, VerificationLoginActivity.class);
        startActivity(intent);
        // Closes this screen, the first step's screen that opened it, and any login, register and
        // main screens left in the stack, so back does not return to them.
        AppStackManager.getAppStackManager().finishActivity(UpdatePhoneActivity.class);
        AppStackManager.getAppStackManager().finishActivity(PassWordLoginActivity.class);

        AppStackManager.getAppStackManager().finishActivity(RegisterActivity.class);
        AppStackManager.getAppStackManager().finishActivity(RegisterPasswdActivity.class);
        AppStackManager.getAppStackManager().finishActivity(SlideMainActivity.class);
    }

    @Override
    public void updateDataFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(this,0);
        mToast(e.message);
    }
}
