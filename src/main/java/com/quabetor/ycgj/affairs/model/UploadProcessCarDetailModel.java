/*
 * Saves a follow-up on an existing feedback record. uploadCarDetail keys the request by feedbackId
 * and adds the receive types and picture paths as JSON arrays, along with status, description and
 * voice-note fields. It posts the ToJsonHeader.SetHeader body to Constants.API_SAVE_PROCESS, and
 * both lists go through getJsonArray first. Replies reach the BaseInfoHint from the constructor
 * together with requestId.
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

public class UploadProcessCarDetailModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;

    /**
     * Taken from hashCode() at construction. Both callbacks pass it, so a shared hint can tell
     * this model's reply apart.
     */
    public int requestId;

    public UploadProcessCarDetailModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    public void uploadCarDetail(String feedbackId, List<String> receiveType,
                                int carStatus, int descType, String descText, String voicePath, String voiceName,
                                String voiceLenght, List<String> picPaths) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "feedbackId", feedbackId);
        // receiveType is also a list, so it is converted the same way as picPaths. A list that
        // checkListNotNull rejects becomes an empty array.
        ToJsonHeader.putJsonObject(mJsonobject, "receiveType", getJsonArray(receiveType));
        // carStatus is sent under the key type, and voiceLenght further down is sent as
        // voiceLength.
        ToJsonHeader.putJsonObject(mJsonobject, "type", carStatus);
        ToJsonHeader.putJsonObject(mJsonobject, "descType", descType);
        ToJsonHeader.putJsonObject(mJsonobject, "descText", descText);
        ToJsonHeader.putJsonObject(mJsonobject, "voicePath", voicePath);
        ToJsonHeader.putJsonObject(mJsonobject, "voiceName", voiceName);
        ToJsonHeader.putJsonObject(mJsonobject, "voiceLength", voiceLenght);
        ToJsonHeader.putJsonObject(mJsonobject, "picPath", getJsonArray(picPaths));

        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_SAVE_PROCESS, JsonParams, mInfoHint)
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
     * Copies items by index, in list order; for example ["1","2"] gives ["1","2"]. Returns an
     * empty JSONArray, not null, when IsNullOrEmpty.checkListNotNull rejects the list.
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
