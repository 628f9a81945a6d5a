/*
 * Checks a phone number with the server. verifyRequest sends the phone, wrapped by
 * ToJsonHeader.SetHeader, to Constants.API_CHECKDRIVERPERSON and parses the reply as a plain
 * BaseBean. The body goes to chauffeurPhoneVerifySuccessInfo and errors to
 * chauffeurPhoneVerifyFailedInfo on the model's own InfoHint.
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

/**
 * Description：电话校验
 */

public class PhoneVerificationModel extends BaseModel {

    private InfoHint infoHint;

    public PhoneVerificationModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * The phone is sent as given; any format check is left to the caller or the server.
     */
    public void verifyRequest(String phone) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "phone",phone);
        String mString = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_CHECKDRIVERPERSON, mString,infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        // Only the body, which may be null, reaches the listener; whether the
                        // number passed must be read from the BaseBean it holds.
                        infoHint.chauffeurPhoneVerifySuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(com.quabetor.ycgj.component.basenetwork.exception.ApiException e) {
                        infoHint.chauffeurPhoneVerifyFailedInfo(e);
                    }
                });
    }

    /**
     * No request id is passed, so each PhoneVerificationModel should have its own listener.
     */
    public interface InfoHint {
        void chauffeurPhoneVerifySuccessInfo(BaseBean s);

        void chauffeurPhoneVerifyFailedInfo(ApiException e);
    }
}
