/*
 * Fetches the latest bulletin. getLatestBulletin posts an empty body, wrapped by
 * ToJsonHeader.SetHeader, to Constants.API_MESSAGE_LATEST and parses the reply as a
 * LatestBulletinBean. Success and failure both reach the BaseInfoHint from the constructor, tagged
 * with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.LatestBulletinBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description： 最新公告接口
 */

public class LatestBulletinModel extends BaseModel {

    private BaseMVCModel.BaseInfoHint mInfoHint;
    public int requestId;

    public LatestBulletinModel(BaseMVCModel.BaseInfoHint mInfoHint) {
        this.mInfoHint = mInfoHint;
        // requestId comes from hashCode() once, letting a listener shared with other models tell
        // this answer apart.
        requestId = hashCode();
    }

    public void getLatestBulletin() {
        // Nothing is added to the object; SetHeader alone produces the request string.
        JSONObject upJsonobject = new JSONObject();
        String mString = ToJsonHeader.SetHeader(upJsonobject);

        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_MESSAGE_LATEST, mString, mInfoHint)
                .execute(new JsonEntityCallback<LatestBulletinBean>() {
                    @Override
                    protected void onCustomSuccess(Response<LatestBulletinBean> response) {
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }

}
