/*
 * Uploads the checked state of a waybill car. uploadCarDetail writes the ids, carStatus, image
 * paths, voice-note fields and a description into a JSONObject, ToJsonHeader.SetHeader turns it
 * into the body, and OkGoHelper posts it to Constants.API_UPLOAD_CAR_DETAIL. The picture list
 * passes through getJsonArray first. Replies go to the BaseInfoHint from the constructor together
 * with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadCarDetailModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;

    /**
     * Taken from hashCode() in the constructor and passed with both success and failure, so one
     * hint can serve several models.
     */
    public int requestId;

    public UploadCarDetailModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    /**
     * The parameter order differs from UploadAddedCarDetailModel.uploadCarDetail. Here picPaths
     * comes sixth, right after carStatus, and descType and descText come last, after the voice
     * fields.
     */
    public void uploadCarDetail(String waybillId, String waybillNo, String waybillCarId, String srcCarId,
                                int carStatus, List<String> picPaths, String voicePath, String voiceName,
                                String voiceLenght, int descType, String descText) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillCarId", waybillCarId);
        ToJsonHeader.putJsonObject(mJsonobject, "srcCarId", srcCarId);
        // Unlike the problem-report model, carStatus keeps its own key name here.
        ToJsonHeader.putJsonObject(mJsonobject, "carStatus", carStatus);
        // The picture paths go under validateImgs rather than picPath.
        ToJsonHeader.putJsonObject(mJsonobject, "validateImgs", getJsonArray(picPaths));
        ToJsonHeader.putJsonObject(mJsonobject, "voicePath", voicePath);
        ToJsonHeader.putJsonObject(mJsonobject, "voiceName", voiceName);
        ToJsonHeader.putJsonObject(mJsonobject, "voiceLength", voiceLenght);
        ToJsonHeader.putJsonObject(mJsonobject, "descType", descType);
        ToJsonHeader.putJsonObject(mJsonobject, "descText", descText);

        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_UPLOAD_CAR_DETAIL, JsonParams, mInfoHint)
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

    /**
     * Builds the array by index, keeping the list order; for example [x.jpg] gives ["x.jpg"]. A
     * list that IsNullOrEmpty.checkListNotNull rejects yields an empty JSONArray rather than null.
     */
    private JSONArray getJsonArray(List list) {
        JSONArray mJSONArray = new JSONArray();
        if (IsNullOrEmpty.checkListNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                mJSONArray.put(list.get(i));
            }
        }
        return mJSONArray;
    }


}
