/*
 * Loads one page of the feedback problem list. problemCarListModel sends page and pageSize,
 * wrapped by ToJsonHeader.SetHeader, to Constants.API_PROBLEM_CAR_LIST and parses the reply as a
 * ProblemCarListResponseBean. The success and error callbacks both go to the BaseInfoHint from the
 * constructor, tagged with requestID.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemCarListResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：反馈中心 获取反馈问题列表
 */

public class GetFeedbackProblemCarModel extends BaseModel {
    /**
     * Set by the field initializer before the constructor body, so it is fixed before the first
     * request and is shared by every page this instance loads.
     */
    public int requestID = hashCode();
    private BaseMVCModel.BaseInfoHint infoHint;


    public GetFeedbackProblemCarModel(BaseMVCModel.BaseInfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * Both numbers are sent unchanged; the caller tracks which page comes next, and no range check
     * is made here.
     */
    public void problemCarListModel(int page, int pageSize) {

        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "page", page);
        ToJsonHeader.putJsonObject(jsonObject, "pageSize", pageSize);
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_PROBLEM_CAR_LIST, mString, infoHint)
                .execute(new JsonEntityCallback<ProblemCarListResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<ProblemCarListResponseBean> response) {
                        infoHint.successInfo(requestID, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(requestID, e);
                    }
                });
    }

}
