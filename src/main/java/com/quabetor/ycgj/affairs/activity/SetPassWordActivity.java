/*
 * Collects a new password twice, checks it, and sends it through SetAPassWordModel along with the
 * phone, captcha, captcha type, type and driver id from the launch intent. One TextWatcher serves
 * both fields and recomputes the clear and reveal icons and whether the finish button is enabled.
 * Focus listeners keep two flags that gate those icons. The finish click checks length and
 * equality before the request, and the model's reply comes back to setPassedInfoSuccessInfo or
 * setPassedInfoFailedInfo. On success, type 1 marks the user logged in and opens
 * SlideMainActivity, any other type opens VerificationLoginActivity logged out, and both paths
 * close pages from the app stack.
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
import com.quabetor.ycgj.affairs.model.SetAPassWordModel;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

public class SetPassWordActivity extends BaseActivity implements TextWatcher, SetAPassWordModel.InfoHint {

    private LinearLayout llSetPassedFather;
    private EditText etSetPassword;
    private ImageView ivClearPassword;
    private ImageView ivPasswordToView;
    private EditText etConfirmPasswordSet;
    private ImageView ivClearConfirmPassword;
    private ImageView ivConfirmPasswordToView;
    private TextView tvAccomplist;

    /**
     * Created on the first submit in task and reused afterwards; this activity is its callback.
     */
    private SetAPassWordModel setPassedModel;
    /**
     * Tracks which field has focus; onTextChanged shows a field's icons only while it is focused.
     * The password field starts out as focused.
     */
    private boolean passwordFocus = true;
    private boolean confirmPasswordFocus = false;
    /**
     * Set by onTextChanged when both trimmed fields are non-empty; the finish click does nothing
     * while it is false.
     */
    private boolean isAccomplish = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_a_password;
    }

    private void initTitleBar() {
        TitleBarView customTitleBar = getViewById(R.id.custom_title_bar);
        customTitleBar.setLeftTextVisible(true);
        customTitleBar.setTitleContent(getResources().getString(R.string.set_a_password));
        customTitleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
            //标题栏左按钮点击监听
            finish();
            }
        });
    }

    @Override
    protected void initView() {
        initTitleBar();
        llSetPassedFather = getViewById(R.id.ll_setPassedFather_SetPassWordActivity);
        etSetPassword = getViewById(R.id.et_setPassword_SetAPasswordActivity);
        ivClearPassword = getViewById(R.id.iv_clearPassword_SetAPasswordActivity);
        ivPasswordToView = getViewById(R.id.iv_passwordToView_SetAPasswordActivity);
        etConfirmPasswordSet = getViewById(R.id.et_confirmPasswordSet_SetAPasswordActivity);
        ivClearConfirmPassword = getViewById(R.id.iv_clearConfirmPassword_SetAPasswordActivity);
        ivConfirmPasswordToView = getViewById(R.id.iv_confirmPasswordToView_SetAPasswordActivity);
        tvAccomplist = getViewById(R.id.tv_accomplist_SetAPasswordActivity);
    }

    @Override
    protected void initData() {
        // Both fields cap input at PASSWORD_MAX characters, so the upper bound is already enforced
        // while typing and on submit only the minimum can fail.
        etSetPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PASSWORD_MAX)});
        etConfirmPasswordSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(IntentSPConstant.PASSWORD_MAX)});
        // Both fields start masked; the reveal toggles compare against this exact input-type
        // value.
        etSetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etConfirmPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        LoadingUtils.getInstance().initLoading(this , llSetPassedFather);
    }

    @Override
    protected void initListener() {
        etSetPassword.addTextChangedListener(this);
        etConfirmPasswordSet.addTextChangedListener(this);

        // Click targets handled in getViewOnClick.
        ivClearPassword.setOnClickListener(this);
        ivPasswordToView.setOnClickListener(this);
        ivClearConfirmPassword.setOnClickListener(this);
        ivConfirmPasswordToView.setOnClickListener(this);
        tvAccomplist.setOnClickListener(this);

        etSetPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the clear icon only when the field has non-blank text;
                // losing focus always hides it, while the reveal icon stays as onTextChanged left
                // it.
                if (hasFocus) {
                    passwordFocus = true;
                    if (etSetPassword.getText().toString().trim().length() > 0) {
                        ivClearPassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordFocus = false;
                    ivClearPassword.setVisibility(View.GONE);
                }
            }
        });

        etConfirmPasswordSet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    confirmPasswordFocus = true;
                    if (etConfirmPasswordSet.getText().toString().trim().length() > 0) {
                        ivClearConfirmPassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirmPasswordFocus = false;
                    ivClearConfirmPassword.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int viewId) {
        if (viewId == R.id.iv_clearPassword_SetAPasswordActivity) {
            // Clearing fires onTextChanged, which hides both icons, and the field goes back to
            // masked mode with the matching icon.
            etSetPassword.setText("");
            etSetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPasswordToView.setImageResource(R.drawable.icon_bright);
        } else if (viewId == R.id.iv_passwordToView_SetAPasswordActivity) {
            // Any input type other than the masked value counts as revealed, so the toggle sets it
            // back to masked.
            if (etSetPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                etSetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPasswordToView.setImageResource(R.drawable.icon_close);
            } else {
                etSetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPasswordToView.setImageResource(R.drawable.icon_bright);
            }
            // 切换后将EditText光标置于末尾
            etSetPassword.setSelection(etSetPassword.getText().toString().trim().length());
        } else if (viewId == R.id.iv_clearConfirmPassword_SetAPasswordActivity) {
            etConfirmPasswordSet.setText("");
            etConfirmPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivConfirmPasswordToView.setImageResource(R.drawable.icon_bright);
        } else if (viewId == R.id.iv_confirmPasswordToView_SetAPasswordActivity) {
            if (etConfirmPasswordSet.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                etConfirmPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivConfirmPasswordToView.setImageResource(R.drawable.icon_close);
            } else {
                etConfirmPasswordSet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivConfirmPasswordToView.setImageResource(R.drawable.icon_bright);
            }
            // 切换后将EditText光标置于末尾
            etConfirmPasswordSet.setSelection(etConfirmPasswordSet.getText().toString().trim().length());
        } else if (viewId == R.id.tv_accomplist_SetAPasswordActivity) {
            if (isAccomplish) {
                //获取手机号
                String phone = getIntent().getStringExtra("phone");
                //获取验证码
                String captcha = getIntent().getStringExtra("captcha");
                //获取调用哪个页面
                int type = getIntent().getIntExtra("type", 1);
                //获取验证码类型
                String captchaType = getIntent().getStringExtra("captchaType");
                //获取输入的密码
                String password = etSetPassword.getText().toString().trim();
                //获取二次确认密码
                String confirmPassword = etConfirmPasswordSet.getText().toString().trim();
                // Both strings are trimmed before the checks. Example: entering " abc " in both
                // fields submits "abc", whose length 3 must lie between PASSWORD_MIN and
                // PASSWORD_MAX; after that the two trimmed strings must match.
                if (IntentSPConstant.PASSWORD_MIN <= password.length() && password.length() <= IntentSPConstant.PASSWORD_MAX) {
                    if (TextUtils.equals(password, confirmPassword)) {
                        //开启设置密码网络请求
                        task(phone, password, type, captcha, captchaType);
                    } else {
                        mToast(getResources().getString(R.string.inconsistent_password));
                    }
                } else {
                    mToast(getResources().getString(R.string.passwd_length_error));
                }
            }
        }
    }

    /**
     * Sends the request with driverId from the intent, which is null when the caller did not pass
     * it; the loading overlay stays up until one of the two callbacks hides it.
     */
    private void task(String phone, String password, int type, String captcha, String captchaType) {
        if (setPassedModel == null) {
            setPassedModel = new SetAPassWordModel(this);
        }
        String driverId = getIntent().getStringExtra("driverId");
        LoadingUtils.getInstance().show(this, 4);
        setPassedModel.setPassedRequest(phone, password, type, captcha, captchaType, driverId);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The same watcher is attached to both fields, so each keystroke recomputes the state of
        // both from their trimmed text; input that is only whitespace counts as empty.
        String passwordText = etSetPassword.getText().toString().trim();
        String confirmPasswordText = etConfirmPasswordSet.getText().toString().trim();
        // A non-empty field without focus matches neither branch, so its icons keep their previous
        // visibility.
        if (passwordText.length() > 0 && passwordFocus) {
            ivClearPassword.setVisibility(View.VISIBLE);
            ivPasswordToView.setVisibility(View.VISIBLE);
        } else if (passwordText.length() <= 0) {
            ivClearPassword.setVisibility(View.GONE);
            ivPasswordToView.setVisibility(View.GONE);
        }

        if (confirmPasswordText.length() > 0 && confirmPasswordFocus) {
            ivClearConfirmPassword.setVisibility(View.VISIBLE);
            ivConfirmPasswordToView.setVisibility(View.VISIBLE);
        } else if (confirmPasswordText.length() <= 0) {
            ivClearConfirmPassword.setVisibility(View.GONE);
            ivConfirmPasswordToView.setVisibility(View.GONE);
        }
        //两次输入的密码都不为空时完成btn生效
        if (passwordText.length() > 0 && confirmPasswordText.length() > 0) {
            //改变btn背景
            isAccomplish = true;
            tvAccomplist.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_click));
        } else if (passwordText.length() <= 0 || confirmPasswordText.length() <= 0) {
            //改变btn背景
            tvAccomplist.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_default));
            isAccomplish = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 设置密码请求成功返回数据
     */
    @Override
    public void setPassedInfoSuccessInfo(BaseBean obj) {
        LoadingUtils.getInstance().show(this, 0);
        // A null reply or body only hides the loading overlay; a code other than 1 shows the
        // server message and keeps the page open for another try.
        if (obj != null && obj.body != null) {
            if (obj.body.code == 1) {
                int type = getIntent().getIntExtra("type", 1);
                //判断是设置密码还是修改密码
                if (type == 1) {//设置密码
                    mToast("设置密码成功");
                    startActivity(new Intent(this, SlideMainActivity.class));
                    //设置登录状态为true
                    SPUtil.instance().setBooleanKey("isLogin", true);
                } else {//忘记密码
                    mToast("修改密码成功");
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                    //设置首次登陆为false
                    SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
                    //设置登录状态为false
                    SPUtil.instance().setBooleanKey("isLogin", false);
                    //如果当前栈中存在SlideMainActivity 就将其关闭
                    AppStackManager.getAppStackManager().finishActivity(SlideMainActivity.class);
                }

                //关闭SetPassWordActivity
                AppStackManager.getAppStackManager().finishActivity();
                //关闭VerificationLoginActivity
                AppStackManager.getAppStackManager().finishActivity(VerificationLoginActivity.class);

                //关闭ForgetThePasswordActivity
                AppStackManager.getAppStackManager().finishActivity(ForgetThePasswordActivity.class);

            } else {
                mToast(obj.body.msg);
            }
        }
    }

    /**
     * 设置密码请求失败返回数据
     */
    @Override
    public void setPassedInfoFailedInfo(ApiException e) {
        // Failure keeps the page open with both fields as entered, so the user can submit again.
        LoadingUtils.getInstance().show(this, 0);
        mToast(e.message);
    }
}
