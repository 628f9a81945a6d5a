/*
 * Confirms acceptance of one waybill task. receivedTask sends the waybill id and number as a JSON
 * body to the task-confirm endpoint. The Response, typed as BaseBean, or the ApiException goes to
 * the shared BaseInfoHint tagged with requestCode.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class TaskReceivedModel extends BaseModel {
  
  private BaseMVCModel.BaseInfoHint mInfoHint;
  public int requestCode;
  
  public TaskReceivedModel(BaseMVCModel.BaseInfoHint infoHint) {
    this.mInfoHint = infoHint;
    // The identity hash of this instance, set in the constructor. It is passed with both callbacks
    // so a shared listener can route them.
    requestCode = this.hashCode();
  }
  
  /**
   * 确认接受任务的请求
   * @param waybillNo
   */
  public void receivedTask(String waybillId, String waybillNo){
    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject,"waybillId",waybillId);
    ToJsonHeader.putJsonObject(jsonObject,"waybillNo",waybillNo);
    // The string SetHeader returns is posted as the whole body, so both keys must be put before
    // this call.
    String jsonHeader = ToJsonHeader.SetHeader(jsonObject);
    
    OkGoHelper.getInstance().
        postStrRequest(Constants.API_TASK_CONFIRM,jsonHeader,mInfoHint)
        .execute(new JsonEntityCallback<BaseBean>() {
          @Override
          protected void onCustomSuccess(Response<BaseBean> response) {
            // A successful call yields only a BaseBean, with no task-specific payload type.
            mInfoHint.successInfo(requestCode,response);
          }

          @Override
          protected void onCustomError(ApiException apiException) {
            mInfoHint.failedInfo(requestCode,apiException);
          }
        });
  }
}
