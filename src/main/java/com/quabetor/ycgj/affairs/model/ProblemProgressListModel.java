/*
 * Loads the handling progress of one feedback problem. problemCarListModel sends the problemId,
 * wrapped by ToJsonHeader.SetHeader, to Constants.API_PROBLEM_PROGRESS_LIST and parses the reply
 * as a ProblemProgressListResponseBean. Both outcomes go to the BaseInfoHint from the constructor,
 * tagged with requestID.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemProgressListResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：反馈中心 获取问题处理进度列表
 */

public class ProblemProgressListModel extends BaseModel {
    /**
     * Set by the field initializer before the constructor body, so the id is fixed before any
     * request and shared by every call on this instance.
     */
    public int requestID = hashCode();
    private BaseMVCModel.BaseInfoHint infoHint;


    public ProblemProgressListModel(BaseMVCModel.BaseInfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * Only problemId is sent; there is no paging here, so the whole progress list comes back in
     * one reply.
     */
    public void problemCarListModel(String problemId) {

        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "problemId", problemId);
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_PROBLEM_PROGRESS_LIST, mString, infoHint)
                .execute(new JsonEntityCallback<ProblemProgressListResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<ProblemProgressListResponseBean> response) {
                        infoHint.successInfo(requestID, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(requestID, e);
                    }
                });
    }

}
