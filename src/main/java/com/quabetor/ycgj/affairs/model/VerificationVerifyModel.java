/*
 * Wraps two calls of a phone captcha flow. verifyRequest posts the phone, captcha type and an
 * integer type to the captcha endpoint, and checkCaptcha posts the phone, the entered captcha and
 * its type to the check endpoint. Each builds a JSON object from its fields, turns it into a
 * request string with ToJsonHeader.SetHeader and posts it through OkGoHelper. Both report to the
 * single InfoHint given at construction, but through different method pairs, so a listener can
 * tell the two outcomes apart without any request id.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.VerificationBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class VerificationVerifyModel extends BaseModel {
    private InfoHint infoHint;

    public VerificationVerifyModel(VerificationVerifyModel.InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * type is put as an int while captchaType stays a string; the keys are the literal strings
     * shown, so renaming one changes what the server receives.
     */
    public void verifyRequest(String phone, String captchaType, int type) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "phone", phone);
        ToJsonHeader.putJsonObject(jsonObject, "captchaType", captchaType);
        ToJsonHeader.putJsonObject(jsonObject, "type", type);


        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);


        OkGoHelper.getInstance().postStrRequest(Constants.API_CAPTCHA, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<VerificationBean>() {

                    @Override
                    protected void onCustomSuccess(Response<VerificationBean> response) {
                        // Success here goes to verifyInfoSuccessInfo with a VerificationBean;
                        // checkCaptcha reports through the generic successInfo instead.
                        infoHint.verifyInfoSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.verifyInfoFailedInfo(e);
                    }
                });

    }


    /**
     * Unlike verifyRequest, this sends the captcha value itself and no type, and parses the reply
     * only as a BaseBean.
     */
    public void checkCaptcha(String phone, String captcha, String captchaType) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "phone", phone);
        ToJsonHeader.putJsonObject(jsonObject, "captcha", captcha);
        ToJsonHeader.putJsonObject(jsonObject, "captchaType", captchaType);

        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);


        OkGoHelper.getInstance().postStrRequest(Constants.API_CHECKCAPTCHA, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {

                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        infoHint.successInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(e);
                    }
                });

    }


    /**
     * Listeners must implement all four methods even if they only ever call one of the two
     * requests.
     */
    public interface InfoHint {
        void verifyInfoSuccessInfo(VerificationBean bean);

        void verifyInfoFailedInfo(ApiException e);

        void successInfo(BaseBean baseBean);

        void failedInfo(ApiException e);
    }
}
