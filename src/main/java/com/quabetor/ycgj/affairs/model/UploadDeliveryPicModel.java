/*
 * Submits delivery proof for a waybill car. uploadDeliveryPic puts the four ids, two image values
 * and the end address into a JSONObject, ToJsonHeader.SetHeader turns it into the body, and
 * OkGoHelper posts it to Constants.API_UPLOAD_CAR_DELIVERY_IMG. The reply is reported through the
 * BaseInfoHint from the constructor, together with requestId.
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

public class UploadDeliveryPicModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;

    /**
     * Taken from hashCode() once. The success and failure callbacks both carry it, so a shared
     * hint can tell this model's reply apart.
     */
    public int requestId;

    public UploadDeliveryPicModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    /**
     * The parameter names do not match the JSON keys. carpit is sent as deliverImg, deliveryPic as
     * deliverCardImg and address as endAddress, so pass each value by the key it must land in.
     */
    public void uploadDeliveryPic(String waybillId, String waybillNo, String waybillCarId, String srcCarId,
                                  String carpit, String deliveryPic, String address) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillCarId", waybillCarId);
        ToJsonHeader.putJsonObject(mJsonobject, "srcCarId", srcCarId);
        ToJsonHeader.putJsonObject(mJsonobject, "deliverImg", carpit);
        ToJsonHeader.putJsonObject(mJsonobject, "deliverCardImg", deliveryPic);
        ToJsonHeader.putJsonObject(mJsonobject, "endAddress", address);

        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_UPLOAD_CAR_DELIVERY_IMG, JsonParams, mInfoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }


}
