/*
 * Asks the wait-confirm list count endpoint for its count, sending an empty JSON body run through
 * ToJsonHeader.SetHeader. It reports the outcome through a BaseMVCModel.BaseInfoHint, tagging each
 * success or failure with this model's requestId so one listener can serve several models.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.WaitConfirmListCountResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class WaitConfirmListCountModel extends BaseModel {
    /**
     * Taken from this instance's hashCode() when the object is created, so a listener shared by
     * several models can match a successInfo or failedInfo call to this one. Being final, the id
     * stays fixed for the model's lifetime.
     */
    public final int requestId = hashCode();
    private final BaseMVCModel.BaseInfoHint infoHint;

    public WaitConfirmListCountModel(BaseMVCModel.BaseInfoHint infoHint) {
        this.infoHint = infoHint;
    }

    public void getWaitConfirmListCount() {
        JSONObject jsonObject = new JSONObject();

        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance().postStrRequest(Constants.API_WAIT_CONFIRM_LIST_COUNT, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<WaitConfirmListCountResponseBean>() {

                    @Override
                    protected void onCustomSuccess(Response<WaitConfirmListCountResponseBean> response) {
                        // The whole Response is passed on, not just its body, so the listener must
                        // unwrap the WaitConfirmListCountResponseBean itself.
                        infoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(requestId, e);
                    }
                });

    }

}
