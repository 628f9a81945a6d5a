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
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.VerificationBean;
import com.quabetor.ycgj.affairs.model.VerificationVerifyModel;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.utils.RegularUtil;
import com.quabetor.ycgj.affairs.utils.TimerUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;

/**
 * 忘记密码Activity
 */

public class ForgetThePasswordActivity extends BaseActivity implements TextWatcher, TimerUtil.OnTimerCallBack, VerificationVerifyModel.InfoHint {

    private EditText etPhoneSet;
    private EditText etVerificationSet;
    private ImageView ivClearPhone;
    private ImageView ivClearVerification;
    private TextView tvVerificationGet;
    private TextView tvNext;
    private boolean isSendVerification = false;
    private boolean isSentVerification = true;
    private boolean isCanLogIn = false;
    private boolean phoneIsGetFocus = true;
    private boolean verificationIsGetFocus = false;
    private String phone;
    private String driverId;
    private String captchaType;
    private String verification;
    private String captcha = "";
    private VerificationVerifyModel verifyModel;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_the_password;
    }

    /**
     * 初始化标题栏
     */

    private void initTitleBar() {
        String titleName = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("titleName"))) {
            titleName = getIntent().getStringExtra("titleName");
        }

        TitleBarView titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent(titleName);
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //停止计时器
                TimerUtil.stop();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimerUtil.stop();
    }

    @Override
    protected void initView() {
        initTitleBar();
        etPhoneSet = (EditText) getViewById(R.id.et_phoneSet_ForgetThePasswordActivity);
        ivClearPhone = (ImageView) getViewById( R.id.iv_clearPhone_ForgetThePasswordActivity);
        etVerificationSet = (EditText) getViewById( R.id.et_verificationSet_ForgetThePasswordActivity);
        ivClearVerification = (ImageView) getViewById( R.id.iv_clearVerification_ForgetThePasswordActivity);
        tvVerificationGet = (TextView) getViewById( R.id.tv_verificationGet_ForgetThePasswordActivity);
        tvNext = (TextView) getViewById( R.id.tv_next_ForgetThePasswordActivity);
    }


    @Override
    protected void initData() {
        captchaType = getIntent().getStringExtra("captchaType");
        type = getIntent().getIntExtra("type", 1);
        etPhoneSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PHONE_LENGTH)});
        etVerificationSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.VERIFICATION_LENGTH)});
        etPhoneSet.setInputType(InputType.TYPE_CLASS_PHONE);
        etVerificationSet.setInputType(InputType.TYPE_CLASS_PHONE);
        String savedPhone = SPUtil.instance().getStringKey("phoneNumber", "");
        if (type == 1 && IsNullOrEmpty.checkIsStringNotNull(savedPhone)) {
            etPhoneSet.setText(savedPhone);
            etPhoneSet.setFocusable(false);
            etPhoneSet.setClickable(false);
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_3E76FF));
            isSendVerification = true;
        }
    }

    @Override
    protected void initListener() {
        etVerificationSet.addTextChangedListener(this);
        etVerificationSet.addTextChangedListener(this);
        etPhoneSet.addTextChangedListener(this);
        ivClearPhone.setOnClickListener(this);
        tvVerificationGet.setOnClickListener(this);
        ivClearVerification.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        //监听焦点的改变，如果获得焦点显示出清空按钮
        etPhoneSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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

        //监听焦点的改变，如果获得焦点显示出清空按钮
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
    protected void getViewOnClick(int viewId) {
        if(viewId==R.id.iv_clearPhone_ForgetThePasswordActivity){
            etPhoneSet.setText("");
        }else if (viewId==R.id.iv_clearVerification_ForgetThePasswordActivity){
            etVerificationSet.setText("");
        }else if(viewId==R.id.tv_verificationGet_ForgetThePasswordActivity){
            if (isSendVerification && isSentVerification) {
                phone = etPhoneSet.getText().toString().trim();
                verifyTask(phone);
            }
        }else if(viewId==R.id.tv_next_ForgetThePasswordActivity){
            if (isCanLogIn) {
                if (verifyModel == null) {
                    verifyModel = new VerificationVerifyModel(this);
                }
                verification = etVerificationSet.getText().toString().trim();
                verifyModel.checkCaptcha(phone, verification, captchaType);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void verifyTask(String phone) {
        if (verifyModel == null) {
            verifyModel = new VerificationVerifyModel(this);
        }
        verifyModel.verifyRequest(phone, captchaType,0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etPhoneSet.getText().toString().trim().length() > 0) {
            if (phoneIsGetFocus) {
                ivClearPhone.setVisibility(View.VISIBLE);
            }
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_3E76FF));
            isSendVerification = true;
            if (etVerificationSet.getText().toString().trim().length() > 0) {
                tvNext.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));
                isCanLogIn = true;
                if (verificationIsGetFocus) {
                    ivClearVerification.setVisibility(View.VISIBLE);
                }

            } else if (etVerificationSet.getText().toString().trim().length() <= 0) {
                tvNext.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
                isCanLogIn = false;
                ivClearVerification.setVisibility(View.GONE);
            }
        } else if (etPhoneSet.getText().toString().trim().length() <= 0) {
            ivClearPhone.setVisibility(View.GONE);
            tvVerificationGet.setTextColor(getResources().getColor(R.color.color_999999));
            isSendVerification = false;
            tvNext.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isCanLogIn = false;
            ivClearVerification.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void timerCallBack(long l) {
        String time = (l / 1000 + "s");
        tvVerificationGet.setText(time);
        isSentVerification = false;
    }

    @Override
    public void timerStop() {
        tvVerificationGet.setText(getResources().getText(R.string.reacquire));
        isSentVerification = true;
    }

    /**
     * 获取验证码成功的回调
     */
    @Override
    public void verifyInfoSuccessInfo(VerificationBean bean) {
        if (bean.body.code == 1) {
            driverId = bean.body.response.driverId;
            captcha  = bean.body.response.captcha;
            TimerUtil.start(IntentSPConstant.MILLIS_IN_FUTURE, IntentSPConstant.COUNT_DOWN_INTERVAL, this);

        } else {
            mToast(bean.body.msg);
        }
    }

    /**
     * 获取验证码异常
     */
    @Override
    public void verifyInfoFailedInfo(ApiException e) {
        mToast(e.message);
    }

    /**
     *  验证成功的回调
     */
    @Override
    public void successInfo(BaseBean bean) {
        if (phone.length() == IntentSPConstant.PHONE_LENGTH && RegularUtil.isMobileNO(phone)) {
            if (verification.length() != IntentSPConstant.VERIFICATION_LENGTH) {
                mToast(getResources().getString(R.string.set_verification_toast));
                return;
            }
            if(!captcha.equals(verification)){
                mToast(getResources().getString(R.string.set_verification_toast));
                return;
            }
            Intent intent = new Intent(this, SetPassWordActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("captcha",verification);
            intent.putExtra("type",2);
            intent.putExtra("driverId",driverId);
            intent.putExtra("captchaType",captchaType);
            startActivity(intent);

        } else {
            mToast(getResources().getString(R.string.set_phone_toast));
        }
    }
    /**
     *  验证失败的回调
     */
    @Override
    public void failedInfo(ApiException e) {
        mToast("请输入正确的验证码");
    }

}
