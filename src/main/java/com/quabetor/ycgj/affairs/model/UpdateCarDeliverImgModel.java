/*
 * Sends one delivery-image update for a waybill car. uploadDeliveryPic puts five string fields
 * into a JSONObject, ToJsonHeader.SetHeader turns that object into the request string, and
 * OkGoHelper posts it to Constants.API_UPDATE_CAR_DELIVERY_IMG. The result comes back
 * asynchronously through the BaseInfoHint given to the constructor, tagged with requestId.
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

public class UpdateCarDeliverImgModel extends BaseModel {

    /**
     * Receives the outcome of every request this model sends. It is also passed to postStrRequest
     * as its third argument.
     */
    private BaseMVCModel.BaseInfoHint mInfoHint;

    /**
     * Set once from hashCode() in the constructor. Both the success and the failure callback carry
     * it, so a hint shared by several models can tell which one answered.
     */
    public int requestId;

    public UpdateCarDeliverImgModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    public void uploadDeliveryPic(String waybillId, String waybillNo, String waybillCarId, String srcCarId, String deliverImg) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillCarId", waybillCarId);
        ToJsonHeader.putJsonObject(mJsonobject, "srcCarId", srcCarId);
        ToJsonHeader.putJsonObject(mJsonobject, "deliverImg", deliverImg);

        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_UPDATE_CAR_DELIVERY_IMG, JsonParams, mInfoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        // Hands the hint the whole Response, not just its parsed body.
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }


}
