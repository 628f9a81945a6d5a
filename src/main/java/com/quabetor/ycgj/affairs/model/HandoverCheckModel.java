/*
 * Asks the server whether a waybill's car can be handed over. deliverReminderRequest sends the
 * waybillId, wrapped by ToJsonHeader.SetHeader, to Constants.API_ENABLE_DELIVERYCAR and parses the
 * answer as a DeliverReminderBean. Both outcomes go to the BaseInfoHint from the constructor,
 * tagged with requestCode.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.DeliverReminderBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description：查询运单是否可交车的Model
 */

public class HandoverCheckModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;
    /**
     * Unlike the sibling models this id is named requestCode; listeners must compare against this
     * field.
     */
    public int requestCode;

    public HandoverCheckModel(BaseMVCModel.BaseInfoHint mInfoHint) {
        this.mInfoHint = mInfoHint;
        // Taken from hashCode() once, so repeated checks on one instance all report under the same
        // code.
        requestCode = hashCode();

    }

    /**
     * Only the waybill id is sent; the verdict comes back inside the DeliverReminderBean.
     */
    public void deliverReminderRequest(String waybillId) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
        String mString = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_ENABLE_DELIVERYCAR, mString,
                        mInfoHint)
                .execute(new JsonEntityCallback<DeliverReminderBean>() {
                    @Override
                    protected void onCustomSuccess(Response<DeliverReminderBean> response) {
                        mInfoHint.successInfo(requestCode, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestCode, e);
                    }
                });
    }
}
