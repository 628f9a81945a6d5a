/*
 * Loads one page of the vehicles listed in the feedback centre. feedbackCarListModel sends page
 * and pageSize, wrapped by ToJsonHeader.SetHeader, to Constants.API_CAR_LIST and parses the answer
 * as a SelectCarListResponseBean. Both outcomes reach the BaseInfoHint from the constructor with
 * requestID attached.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.SelectCarListResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：反馈中心 获取上报车辆列表
 */

public class GetFeedbackCarListModel extends BaseModel {
    /**
     * Set by the field initializer, which runs before the constructor body, so the id exists
     * before any request can be made and stays the same for the life of the instance.
     */
    public int requestID = hashCode();
    private BaseMVCModel.BaseInfoHint infoHint;


    public GetFeedbackCarListModel(BaseMVCModel.BaseInfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * Paging is left wholly to the caller: page 2 with pageSize 20 sends those two numbers
     * unchanged, with no check on their range.
     */
    public void feedbackCarListModel(int page, int pageSize) {

        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "page", page);
        ToJsonHeader.putJsonObject(jsonObject, "pageSize", pageSize);
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_CAR_LIST, mString, infoHint)
                .execute(new JsonEntityCallback<SelectCarListResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<SelectCarListResponseBean> response) {
                        infoHint.successInfo(requestID, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(requestID, e);
                    }
                });
    }

}
