package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description： 消息已读接口
 */
public class ReadMsgModel extends BaseModel {
    private InfoHint infoHint;

    public ReadMsgModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    /**
     * messageId 为空时不上传（全部消息）；type 为消息列表类型，-1 表示全部类型
     */
    public void readMsgRequest(String messageId, int type) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "messageId", messageId);
        ToJsonHeader.putJsonObject(jsonObject, "type", type);

        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance().postStrRequest(Constants.API_READ_MSG, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        infoHint.readSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.readFailedInfo(e);
                    }
                });
    }

    public interface InfoHint {
        void readSuccessInfo(BaseBean bean);

        void readFailedInfo(ApiException e);
    }
}
