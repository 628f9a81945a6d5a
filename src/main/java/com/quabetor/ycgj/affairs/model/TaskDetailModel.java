/*
 * Requests the confirmation details of one waybill, identified by both its id and its number.
 * getTaskConfirmDetail builds a two-key JSON body, posts it to the task-detail endpoint, and
 * passes the Response typed as TaskDetailResponseBean, or the ApiException, to the shared
 * BaseInfoHint. Each callback carries requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskDetailResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class TaskDetailModel extends BaseModel {
  
  public int requestId;
  
  private BaseMVCModel.BaseInfoHint mInfoHint;
  public TaskDetailModel(BaseMVCModel.BaseInfoHint infoHint) {
    this.mInfoHint = infoHint;
    // The identity hash of this instance, set once. A listener serving several models compares it
    // to route the callback.
    this.requestId = this.hashCode();
  }
  
  /**
   * 任务确认详情请求
   * @param waybillNo
   */
  public void getTaskConfirmDetail(String waybillId, String waybillNo){
    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject,"waybillId",waybillId);
    ToJsonHeader.putJsonObject(jsonObject,"waybillNo",waybillNo);
    // Despite the variable name, this is the full request body string given to postStrRequest.
    String jsonHeader = ToJsonHeader.SetHeader(jsonObject);
    
    OkGoHelper.getInstance().
        postStrRequest(Constants.API_TASK_DETAIL,jsonHeader,mInfoHint)
        .execute(new JsonEntityCallback<TaskDetailResponseBean>() {
          @Override
          protected void onCustomSuccess(Response<TaskDetailResponseBean> response) {
            // The whole Response is passed, not just the body, so the listener unwraps the
            // TaskDetailResponseBean itself.
            mInfoHint.successInfo(requestId,response);
          }

          @Override
          protected void onCustomError(ApiException apiException) {
            mInfoHint.failedInfo(requestId,apiException);
          }
        });
  }
}
