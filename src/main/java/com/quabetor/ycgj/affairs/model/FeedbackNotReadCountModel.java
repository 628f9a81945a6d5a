/*
 * Asks the server for the feedback centre's unread message count. notReadCount posts an empty
 * body, wrapped by ToJsonHeader.SetHeader, to Constants.API_NOT_READ_COUNT and parses the reply as
 * a NotReadCountResponseBean. Both the success and the error outcome go to the BaseInfoHint given
 * to the constructor, each tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.NotReadCountResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：反馈中心-未读消息数量获取的Model
 */

public class FeedbackNotReadCountModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestId;

    public FeedbackNotReadCountModel(BaseMVCModel.BaseInfoHint mInfoHint) {
        this.mInfoHint = mInfoHint;
        // requestId is fixed once from hashCode() and sent with both callbacks, so a listener that
        // serves several models can match each answer to the model that sent it.
        requestId = hashCode();
    }

    public void notReadCount() {
        // No fields are added here; the request carries only what SetHeader builds around the
        // empty object.
        JSONObject jsonObject = new JSONObject();
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_NOT_READ_COUNT, mString,
                        mInfoHint)
                .execute(new JsonEntityCallback<NotReadCountResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<NotReadCountResponseBean> response) {
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }
}
