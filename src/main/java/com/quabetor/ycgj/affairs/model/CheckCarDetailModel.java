/*
 * Loads the detail of one car on a waybill. The waybill id and number, the waybill car id and the
 * source car id are sent. The TaskCarDetailMsgResponseBean response or the ApiException goes to
 * the BaseInfoHint together with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskCarDetailMsgResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 车的信息
 */

public class CheckCarDetailModel extends BaseModel {
    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestId;

    public CheckCarDetailModel(BaseMVCModel.BaseInfoHint iInfoHint) {
        mInfoHint = iInfoHint;
        // The hashCode of this instance is echoed as requestId in both callbacks, so a host that
        // shares one BaseInfoHint across models can route the answer.
        requestId = hashCode();
    }


    /**
     * 车的信息
     */
    public void getCheckCarDetail(String waybillId, String waybillNo, String waybillCarId, String srcCarId) {

        JSONObject jsonObject = new JSONObject();
        // These are the same four keys that CarOprModel sends, without the type field.
        ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(jsonObject, "waybillCarId", waybillCarId);
        ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);

        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_GET_CAR_DETAIL, jsonStr, mInfoHint)
                .execute(new JsonEntityCallback<TaskCarDetailMsgResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<TaskCarDetailMsgResponseBean> response) {
                        // The Response is passed whole; the host unwraps
                        // TaskCarDetailMsgResponseBean from it.
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });

    }
}
