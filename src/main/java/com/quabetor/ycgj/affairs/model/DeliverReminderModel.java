/*
 * Sends a delivery reminder for one car of a waybill. The body holds the waybill id and the source
 * car id, and the DeliverReminderBean response or the ApiException goes to the host's BaseInfoHint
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
 * 发货提醒
 */

public class DeliverReminderModel extends BaseModel {
    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestCode;

    public DeliverReminderModel(BaseMVCModel.BaseInfoHint iInfoHint) {
        mInfoHint = iInfoHint;
        // The hashCode of this instance is passed back as requestCode with each result, so one
        // BaseInfoHint can serve several models.
        requestCode = hashCode();
    }


    /**
     * json:
     * waybillId					string
     * 运单ID
     * srcCarId					string
     * 车辆ID(子运单Id)
     * <p>
     * "{"waybillId":"1",
     * "srcCarId":"2"}"
     */
    public void deliverReminderRequest(String waybillId, String srcCarId) {

        // Following the doc comment, arguments "1" and "2" give a body of
        // {"waybillId":"1","srcCarId":"2"} before SetHeader processes it.
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);

        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_DELIVER_REMINDER, jsonStr, mInfoHint)
                .execute(new JsonEntityCallback<DeliverReminderBean>() {
                    @Override
                    protected void onCustomSuccess(Response<DeliverReminderBean> response) {
                        // The Response is passed whole; the host unwraps DeliverReminderBean from
                        // it.
                        mInfoHint.successInfo(requestCode, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        // Errors are forwarded with the same requestCode, so the host can tell
                        // which request failed.
                        mInfoHint.failedInfo(requestCode, e);
                    }
                });

    }
}
