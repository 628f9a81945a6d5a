/*
 * Saves a problem report for a waybill car. uploadCarDetail collects the ids, status, description
 * text, voice-note details and picture paths into one JSONObject, turns it into a body with
 * ToJsonHeader.SetHeader and posts it to Constants.API_SAVE_PROBLEM_CAR. getJsonArray converts the
 * picture list into a JSONArray before it is added. Success or failure goes back through the
 * BaseInfoHint from the constructor, tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.bean.BaseBean;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadAddedCarDetailModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;

    /**
     * Taken from hashCode() once at construction. Both callbacks pass it to the hint, so a shared
     * hint can match replies to this model.
     */
    public int requestId;

    public UploadAddedCarDetailModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    public void uploadCarDetail(String waybillId, String waybillNo, String waybillCarId, String srcCarId,
                                int carStatus, int descType, String descText, String voicePath, String voiceName,
                                String voiceLenght, List<String> picPaths) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "waybillId", waybillId);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillNo", waybillNo);
        ToJsonHeader.putJsonObject(mJsonobject, "waybillCarId", waybillCarId);
        ToJsonHeader.putJsonObject(mJsonobject, "srcCarId", srcCarId);
        // The carStatus argument is sent under the key type, not carStatus. Only the key names
        // written here reach the request body.
        ToJsonHeader.putJsonObject(mJsonobject, "type", carStatus);
        ToJsonHeader.putJsonObject(mJsonobject, "descType", descType);
        ToJsonHeader.putJsonObject(mJsonobject, "descText", descText);
        ToJsonHeader.putJsonObject(mJsonobject, "voicePath", voicePath);
        ToJsonHeader.putJsonObject(mJsonobject, "voiceName", voiceName);
        // The parameter spelled voiceLenght is sent under the key voiceLength.
        ToJsonHeader.putJsonObject(mJsonobject, "voiceLength", voiceLenght);
        // The picture paths go under picPath as a JSON array, not as separate strings.
        ToJsonHeader.putJsonObject(mJsonobject, "picPath", getJsonArray(picPaths));

        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_SAVE_PROBLEM_CAR, JsonParams, mInfoHint)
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
     * Copies the list items by index, in order, into a new JSONArray; for example [a.jpg, b.jpg]
     * becomes ["a.jpg","b.jpg"]. If IsNullOrEmpty.checkListNotNull rejects the list, an empty
     * JSONArray is returned instead of null.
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
