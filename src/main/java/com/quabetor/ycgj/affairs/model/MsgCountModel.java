package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.MsgCountResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description： 未读消息数接口
 */
public class MsgCountModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestId;

    public MsgCountModel(BaseMVCModel.BaseInfoHint mInfoHint) {
        this.mInfoHint = mInfoHint;
        requestId = hashCode();
    }

    public void getMSGCount() {
        JSONObject upJsonobject = new JSONObject();
        String mString = ToJsonHeader.SetHeader(upJsonobject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_MSG_COUNT, mString, mInfoHint)
                .execute(new JsonEntityCallback<MsgCountResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<MsgCountResponseBean> response) {
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }

}
