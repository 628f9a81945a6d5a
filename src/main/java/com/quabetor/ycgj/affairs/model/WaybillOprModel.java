/*
 * Sends one operation on a waybill to the logistics-status update endpoint, identified by its id
 * and number plus an integer operation type. It reports the result to a BaseMVCModel.BaseInfoHint,
 * tagged with requestCode.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class WaybillOprModel extends BaseModel {

    /**
     * Assigned from hashCode() in the constructor. It is public and not final, and the callbacks
     * read the field when the reply arrives rather than copying it at request time, so the
     * listener receives whatever value it holds then.
     */
    public int requestCode;
    private BaseMVCModel.BaseInfoHint mInfoHint;

    public WaybillOprModel(BaseMVCModel.BaseInfoHint infoHint) {
        this.mInfoHint = infoHint;
        requestCode = hashCode();
    }

    /**
     * Both waybillId and waybillNo are sent exactly as given. The reply is parsed only as a
     * BaseBean, so no operation-specific data comes back.
     */
    public void wayBillOperateRequest(String waybillId, String waybillNo, int type) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(jsonObject, "type", type);


        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);


        OkGoHelper.getInstance().postStrRequest(Constants.API_UPDATE_LOGISTICS_STATUS, jsonHeader, mInfoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        // As in the other BaseInfoHint models, the full Response goes to the
                        // listener rather than just its body.
                        mInfoHint.successInfo(requestCode, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestCode, e);
                    }
                });
    }
}
