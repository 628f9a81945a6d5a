/*
 * Fetches the current user's profile. userDataRequest posts an empty JSON body, run through
 * ToJsonHeader.SetHeader, to the user-info endpoint. It then hands the parsed UserDataBean or the
 * ApiException back through the InfoHint given at construction.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserDataBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class UserDataModel extends BaseModel {
    private UserDataModel.InfoHint infoHint;

    public UserDataModel(UserDataModel.InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * The body carries no fields, but the JSONObject is still built so that SetHeader has an
     * object to turn into the request string.
     */
    public void userDataRequest() {
        JSONObject jsonObject = new JSONObject();

        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance().postStrRequest(Constants.API_MY_GETUSERINFO, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<UserDataBean>() {

                    @Override
                    protected void onCustomSuccess(Response<UserDataBean> response) {
                        // Only the parsed body reaches the listener, not the Response, unlike the
                        // models in this package that report through BaseInfoHint.
                        infoHint.userDataInfoSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.userDataInfoFailedInfo(e);
                    }
                });

    }

    /**
     * The owner implements this to receive the outcome of userDataRequest; the same object is also
     * passed to postStrRequest alongside the URL.
     */
    public interface InfoHint {
        void userDataInfoSuccessInfo(UserDataBean bean);

        void userDataInfoFailedInfo(ApiException e);
    }
}
