/*
 * Fetches the details of one feedback entry. problemCarListModel puts detailId and type into a
 * JSON object, wraps it with ToJsonHeader.SetHeader and posts it to Constants.API_FEEDBACK_DETAIL,
 * parsing the reply as a FeedbackDetailsResponseBean. Both outcomes are forwarded to the
 * constructor's BaseInfoHint with requestID, so a shared listener can tell this request apart.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.FeedbackDetailsResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：反馈中心反馈详情model
 */

public class GetFeedbackDetailModel extends BaseModel {

    /**
     * Assigned by the field initializer before the constructor runs; the same value accompanies
     * every success and failure this instance reports.
     */
    public int requestID = hashCode();
    private BaseMVCModel.BaseInfoHint infoHint;


    public GetFeedbackDetailModel(BaseMVCModel.BaseInfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * type is sent as a number next to detailId; its allowed values are not defined in this class,
     * so the caller must pass what the server expects.
     */
    public void problemCarListModel(String detailId, int type) {

        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "detailId", detailId);
        ToJsonHeader.putJsonObject(jsonObject, "type", type);
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_FEEDBACK_DETAIL, mString, infoHint)
                .execute(new JsonEntityCallback<FeedbackDetailsResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<FeedbackDetailsResponseBean> response) {
                        infoHint.successInfo(requestID, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(requestID, e);
                    }
                });
    }

}
