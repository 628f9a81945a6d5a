/*
 * Logs a user in by captcha or by password and keeps part of the reply in shared preferences. Both
 * public entry points call login with loginType 1 or 2, which decides whether the captcha or the
 * password goes into the body next to the phone and device details. On a reply whose body code is
 * 1, four fields are saved through SPUtil before the InfoHint listener is told; errors go straight
 * to loginInfoFailedInfo.
 */
package com.quabetor.ycgj.affairs.model;

import android.os.Build;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.LoginBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.UMConfigHelp;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class LoginModel extends BaseModel {
    private InfoHint infoHint;

    public LoginModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * Sends loginType 1 with the captcha; the password slot is null and is not added.
     */
    public void captchaLoginRequest(String phone, String captcha) { //验证码登录
        login(phone,1,captcha,null);

    }

    /**
     * Sends loginType 2 with the password; the captcha slot is null and is not added.
     */
    public void passedLoginRequest(String phone, String password) {
        login(phone,2,null,password);
    }

    private void login(final String phone, final int loginType,final String captcha,final String password) {
        JSONObject jsonObject = new JSONObject();
        // Exactly one credential is sent: type 1 adds only the captcha and type 2 only the
        // password; any other type would send neither, though both public methods pass only 1 or
        // 2.
        if (loginType == 1) {
            ToJsonHeader.putJsonObject(jsonObject, "captcha", captcha);  // 验证码
        } else if (loginType == 2) {
            ToJsonHeader.putJsonObject(jsonObject, "password", password);  // 密码
        }
        ToJsonHeader.putJsonObject(jsonObject, "phone", phone);  // 电话号码
        ToJsonHeader.putJsonObject(jsonObject, "loginType", loginType);  // 登录类型  1 验证码登录 2 密码登录
        ToJsonHeader.putJsonObject(jsonObject, "deviceModel", Build.MODEL);  // 手机型号
        ToJsonHeader.putJsonObject(jsonObject, "systemType", "android");  // 系统类型
        ToJsonHeader.putJsonObject(jsonObject, "systemVersion", Build.VERSION.RELEASE);  // 系统版本
        // The device id is read from preferences written elsewhere; if it was never stored, the
        // default given here is sent instead.
        ToJsonHeader.putJsonObject(jsonObject, "imei", SPUtil.instance().getStringKey("deviceId", ""));  // 唯一标识号
        String mString = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_LOGIN, mString, infoHint)
                .execute(new JsonEntityCallback<LoginBean>() {
                    @Override
                    protected void onCustomSuccess(Response<LoginBean> response) {
                        // The fields are stored only when a body exists and its code is 1; any
                        // other code still reaches the listener but leaves values from an earlier
                        // login in place.
                        if (response.body() != null && response.body().body.code == 1) {
                            SPUtil.instance().setIntKey("carrierType", response.body().body.response.carrierType);
                            SPUtil.instance().setStringKey("driverId", response.body().body.response.driverId);
                            SPUtil.instance().setIntKey("driverType", response.body().body.response.driverType);
                            SPUtil.instance().setIntKey("realStatus", response.body().body.response.realStatus);
                        }
                        // The listener is told after the preferences are written, so it can read
                        // the new driverId at once; it may receive a null body, and the sign-in
                        // statistics call after it runs on every success callback whatever the
                        // code.
                        infoHint.loginInfoSuccessInfo(response.body());
                        //统计设置
                        UMConfigHelp.onProfileSignIn(phone);
                    }

                    @Override
                    protected void onCustomError(com.quabetor.ycgj.component.basenetwork.exception.ApiException e) {
                        infoHint.loginInfoFailedInfo(e);
                    }
                });
    }

    /**
     * Callbacks get the parsed LoginBean or the ApiException with no request id, so each
     * LoginModel serves a single listener.
     */
    public interface InfoHint {
        void loginInfoSuccessInfo(LoginBean s);

        void loginInfoFailedInfo(ApiException e);
    }
}
