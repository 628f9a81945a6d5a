/*
 * Loads one page of the message list. messageListRequest sends the page number with a fixed page
 * size of 10, wrapped by ToJsonHeader.SetHeader, to Constants.API_MESSAGE_GETMESSAGE_LIST and
 * parses the reply as a MessageListBean. The body goes to messageInfoSuccessInfo and errors to
 * messageInfoFailedInfo on the model's own InfoHint.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.MessageListBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class MessageCenterModel extends BaseModel {

    private InfoHint infoHint;

    public MessageCenterModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    public void messageListRequest(int page) { //消息列表
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "page", page);  // 页码
        // The page size is fixed and sent as a long; a caller can only choose the page, so getting
        // more items per request means changing this value.
        ToJsonHeader.putJsonObject(jsonObject, "pageSize", 10L);  // 每页条数
        String mString = ToJsonHeader.SetHeader(jsonObject);
        OkGoHelper.getInstance()
                .postStrRequest(Constants.API_MESSAGE_GETMESSAGE_LIST, mString, infoHint)
                .execute(new JsonEntityCallback<MessageListBean>() {
                    @Override
                    protected void onCustomSuccess(Response<MessageListBean> response) {
                        // Only the parsed body is passed on, which may be null; the Response
                        // wrapper is dropped.
                        infoHint.messageInfoSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.messageInfoFailedInfo(e);
                    }
                });

    }

    /**
     * Unlike the BaseInfoHint models, these callbacks carry no request id, so one listener should
     * back one MessageCenterModel.
     */
    public interface InfoHint {
        void messageInfoSuccessInfo(MessageListBean messageListBean);

        void messageInfoFailedInfo(ApiException e);
    }

}
