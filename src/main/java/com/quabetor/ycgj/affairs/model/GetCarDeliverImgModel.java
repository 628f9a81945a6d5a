/*
 * Fetches the photos of a car delivery note for one vehicle on a waybill. getCarDeliverImg puts
 * four identifiers into a JSON object, wraps it with ToJsonHeader.SetHeader and posts it to
 * Constants.API_GET_CAR_DELIVERY_IMG, parsing the reply as a GetCarDeliverImgResponseBean. Success
 * and failure both go to the BaseInfoHint passed to the constructor, each tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetCarDeliverImgResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：获取提车单照片
 */

public class GetCarDeliverImgModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestId;

    public GetCarDeliverImgModel(BaseMVCModel.BaseInfoHint mInfoHint) {
        this.mInfoHint = mInfoHint;
        // requestId is taken from hashCode() once, when the model is built, so every call on the
        // same instance reports under the same id.
        requestId = hashCode();
    }

    /**
     * All four ids are passed through as given; how a null or empty value is stored is left to
     * ToJsonHeader.putJsonObject, and how it is treated is left to the server.
     */
    public void getCarDeliverImg(String waybillId, String waybillNo, String waybillCarId,
                                 String srcCarId) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);  // 运单Id
        ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);  // 运单No
        ToJsonHeader.putJsonObject(jsonObject, "waybillCarId", waybillCarId);  // 运输车Id
        ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);  // 源车Id
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_GET_CAR_DELIVERY_IMG, mString,
                        mInfoHint)
                .execute(new JsonEntityCallback<GetCarDeliverImgResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<GetCarDeliverImgResponseBean> response) {
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }
}
