/*
 * Sends an account-cancellation request that can carry a password, and reports back through its
 * own InfoHint interface instead of BaseInfoHint. The caller constructs it with an InfoHint and
 * calls cancelAccountRequest. It then receives either the parsed BaseBean or the ApiException.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 注销账号
 */

public class CancelAccountModel extends BaseModel {

    public int requestID;
    private InfoHint infoHint;


    public CancelAccountModel(InfoHint infoHint) {
        this.infoHint = infoHint;
        requestID = hashCode();
    }

    /**
     * Neither callback carries requestID. Each receives only the body or the error.
     */
    public interface InfoHint {

        void cancelAccountInfoSuccessInfo(BaseBean response);//代表外部接口请求成功,获取到资料信息

        void cancelAccountInfoFailedInfo(ApiException response);//代表外部接口请求失败所有相关信息
    }


    public void cancelAccountRequest(String password) {
        JSONObject jsonObject = new JSONObject();

        // A password that fails IsNullOrEmpty.checkIsStringNotNull is left out, so the request is
        // sent with no password key at all.
        if (IsNullOrEmpty.checkIsStringNotNull(password)) {
            ToJsonHeader.putJsonObject(jsonObject, "password", password);
        }

        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_MY_ANNUL, jsonStr, infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        // Only response.body() is forwarded. The models that report through
                        // BaseInfoHint pass the whole Response along with an id instead.
                        infoHint.cancelAccountInfoSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.cancelAccountInfoFailedInfo(e);
                    }
                });


    }
}
