/*
 * Posts one car operation on a waybill to the car-status endpoint. The body holds the waybill id
 * and number, the waybill car id, the source car id and an int type. The outcome reaches the
 * host's BaseInfoHint tagged with requestCode, with the whole Response on success.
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

/**
 * 车的操作
 */

public class CarOprModel extends BaseModel {
    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestCode;

    public CarOprModel(BaseMVCModel.BaseInfoHint iInfoHint) {
        mInfoHint = iInfoHint;
        // The hashCode of this instance is used as requestCode in both callbacks, so a shared
        // BaseInfoHint can tell this model's answers apart.
        requestCode = hashCode();
    }


    /**
     * 模板 车的操作
     */
    public void carOperateRequest(String waybillId, String waybillNo, String waybillCarId, String srcCarId, int type) {

        JSONObject jsonObject = new JSONObject();
        // The four ids are put exactly as the caller gives them, in the order shown.
        ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(jsonObject, "waybillCarId", waybillCarId);
        ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);
        // type goes into the JSON as a number, not a string, e.g. "type":2.
        ToJsonHeader.putJsonObject(jsonObject, "type", type);

        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_UPDATE_CAR_STATUS, jsonStr, mInfoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        // The Response is passed whole; the host reads the BaseBean from it.
                        mInfoHint.successInfo(requestCode, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestCode, e);
                    }
                });

    }
}
