/*
 * Requests the home-page configuration with an empty JSON body and passes the outcome to a
 * BaseInfoHint supplied by the host. Success and failure both carry requestId, so a host that
 * drives several models through one BaseInfoHint can tell which request answered.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.AppHomeInfoConfigResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class AppHomeInfoConfigModel extends BaseModel {
    public final int requestId;
    private final BaseMVCModel.BaseInfoHint infoHint;//需要宿主传入接口

    public AppHomeInfoConfigModel(BaseMVCModel.BaseInfoHint infoHint) {
        // This object's hashCode serves as the id echoed in both callbacks. It is fixed at
        // construction and is the same for every call made on this instance.
        requestId = hashCode();//唯一id
        this.infoHint = infoHint;

    }

    /**
     * 获取首页配置信息
     */
    public void getAppHomeInfoConfig() {

        JSONObject jsonObject = new JSONObject();

        // No fields are added, so the body is only what ToJsonHeader.SetHeader builds from an
        // empty object.
        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_APP_HOME_INFO_CONFIG, jsonStr, infoHint)
                .execute(new JsonEntityCallback<AppHomeInfoConfigResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<AppHomeInfoConfigResponseBean> response) {
                        // The whole Response is passed rather than its body, so the host unwraps
                        // AppHomeInfoConfigResponseBean itself.
                        infoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.failedInfo(requestId, e);
                    }
                });

    }

}
