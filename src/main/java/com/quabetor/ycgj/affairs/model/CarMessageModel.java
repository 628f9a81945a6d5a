/*
 * Fetches the car messages used by the to-do list. It sends an empty JSON body and passes either
 * the parsed CarMessageResponseBean or the ApiException to the InfoHint given at construction. The
 * callbacks carry no request id; requestID is only exposed as a public field.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.CarMessageResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 待办事宜里面的接口
 */

public class CarMessageModel extends BaseModel {

    public int requestID;
    private InfoHint infoHint;


    public CarMessageModel(InfoHint infoHint) {
        this.infoHint = infoHint;
        requestID = hashCode();
    }

    public interface InfoHint {

        void carMessageInfoSuccessInfo(CarMessageResponseBean response);//代表外部接口请求成功,获取到资料信息

        void carMessageInfoFailedInfo(ApiException response);//代表外部接口请求失败所有相关信息
    }


    public void carMessageRequest() {
        JSONObject jsonObject = new JSONObject();

        // With no fields added, the request body is only what ToJsonHeader.SetHeader builds from
        // an empty object.
        String jsonStr = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance().postStrRequest(Constants.API_CAR_MESSAGE, jsonStr, infoHint)
                .execute(new JsonEntityCallback<CarMessageResponseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<CarMessageResponseBean> response) {
                        // body() is the bean parsed by JsonEntityCallback; the Response wrapper is
                        // not passed on.
                        infoHint.carMessageInfoSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        // Failures arrive as an ApiException from the network layer and are
                        // forwarded unchanged.
                        infoHint.carMessageInfoFailedInfo(e);
                    }
                });


    }
}
