/*
 * Loads and edits a driver's profile. userDataRequest posts the driverId to
 * Constants.API_MY_GETDRIVERUSERINFO and parses the reply as UserData1Bean. updateRequest posts
 * driverId, headImg and phone to Constants.API_MY_UPDATEDRIVERUSERINFO and parses a BaseBean. Each
 * body is built with ToJsonHeader.SetHeader and sent through OkGoHelper. The two calls do not
 * depend on each other and report to separate method pairs on the same InfoHint.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class UserData1Model extends BaseModel {


    /**
     * One listener serves both requests. No request id is kept, so it tells the calls apart only
     * by which callback fires.
     */
    private InfoHint infoHint;

    public UserData1Model(InfoHint infoHint) {
        this.infoHint = infoHint;
    }


    public void userDataRequest(String driverId) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "driverId", driverId);
        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_MY_GETDRIVERUSERINFO, JsonParams, infoHint)
                .execute(new JsonEntityCallback<UserData1Bean>() {
                    @Override
                    protected void onCustomSuccess(Response<UserData1Bean> response) {
                        infoHint.userDataInfo1SuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.userDataInfo1FailedInfo(e);
                    }
                });
    }

    /**
     * Posts headImg and phone together under the given driverId. The reply is a plain BaseBean,
     * not a refreshed UserData1Bean, so updated profile data would need a separate
     * userDataRequest.
     */
    public void updateRequest(String driverId, String headImg, String phone) {
        JSONObject mJsonobject = new JSONObject();
        ToJsonHeader.putJsonObject(mJsonobject, "driverId", driverId);
        ToJsonHeader.putJsonObject(mJsonobject, "headImg", headImg);
        ToJsonHeader.putJsonObject(mJsonobject, "phone", phone);
        String JsonParams = ToJsonHeader.SetHeader(mJsonobject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_MY_UPDATEDRIVERUSERINFO, JsonParams, infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        infoHint.updateDataSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.updateDataFailedInfo(e);
                    }
                });
    }

    /**
     * Each request reports through its own success and failure pair, receiving only the parsed
     * body or the ApiException.
     */
    public interface InfoHint {

        void userDataInfo1SuccessInfo(UserData1Bean userData1Bean);

        void userDataInfo1FailedInfo(ApiException e);

        void updateDataSuccessInfo(BaseBean baseBean);

        void updateDataFailedInfo(ApiException e);
    }

}
