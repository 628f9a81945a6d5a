/*
 * Requests a captcha for a phone number. request puts phone and captchaType into a JSONObject,
 * ToJsonHeader.SetHeader turns it into the body, and OkGoHelper posts it to Constants.API_CAPTCHA.
 * The result reaches the InfoHint given to the constructor, which also goes to postStrRequest as
 * its third argument.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class UpdatePhoneModel extends BaseModel {


    /**
     * No request id is kept here. The listener gets only the parsed body or the error, so a caller
     * that fires several requests has no id to match the replies with.
     */
    private InfoHint infoHint;

    public UpdatePhoneModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }


    public void request(String phone, String captchaType) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "phone", phone);
        ToJsonHeader.putJsonObject(mJsonobject, "captchaType", captchaType);
        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_CAPTCHA, JsonParams, infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        infoHint.updatePhoneSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.updatePhoneFailedInfo(e);
                    }
                });
    }

    public interface InfoHint {

        /**
         * Receives response.body(), the parsed BaseBean, rather than the full Response.
         */
        void updatePhoneSuccessInfo(BaseBean baseBean);

        /**
         * Called from onCustomError with the ApiException that JsonEntityCallback reports.
         */
        void updatePhoneFailedInfo(ApiException e);


    }

}
