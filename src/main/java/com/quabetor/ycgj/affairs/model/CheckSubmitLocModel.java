/*
 * Asks the server, with an empty JSON body, whether the current employee is one who travels with
 * the car. The CheckSubmitLocResponseBean response or the ApiException is delivered to the host's
 * BaseInfoHint, tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.CheckSubmitLocResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 是否是跟车的那种员工
 */

public class CheckSubmitLocModel extends BaseModel {
    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestId;

    public CheckSubmitLocModel(BaseMVCModel.BaseInfoHint iInfoHint) {
        mInfoHint = iInfoHint;
        // The hashCode of this instance becomes the id sent back with both the success and the
        // failure callback.
        requestId = hashCode();
    }


    /**
     * 是否是跟车的那种员工
     */
    public void getRequest() {
        JSONObject jsonObject = new JSONObject();
        // No fields are added, so the body is only what ToJsonHeader.SetHeader builds from an
        // empty object.
        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_CHECK_SUBMIT_LOC, jsonStr, mInfoHint)
                .execute(new JsonEntityCallback<CheckSubmitLocResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<CheckSubmitLocResponseBean> response) {
                        // The whole Response is handed over; the host reads the bean from it.
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });

    }
}
