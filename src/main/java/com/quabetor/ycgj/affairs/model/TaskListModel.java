/*
 * Loads one page of the task list. getTaskList puts page, pageSize and type into a JSON body,
 * posts it to the task-list endpoint, and sends the Response typed as TaskListResponseBean, or the
 * ApiException, to the shared BaseInfoHint. Each callback is tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.TaskListResponseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 任务列表接口的业务处理model
 */
public class TaskListModel extends BaseModel {

  private BaseMVCModel.BaseInfoHint mInfoHint;
  public int requestId;
  
  public TaskListModel(BaseMVCModel.BaseInfoHint infoHint) {
    this.mInfoHint = infoHint;
    // Taken from this instance's identity hash so a shared listener can tell the task-list reply
    // from other models' replies.
    this.requestId = this.hashCode();
  }
  
  /**
   * 任务列表的请求
   * @param page
   * @param pageSize
   * @param type
   */
  public void getTaskList(int page,int pageSize,int type){
    JSONObject jsonObject = new JSONObject();
    // All three arguments are ints, so they are sent as JSON numbers rather than strings.
    ToJsonHeader.putJsonObject(jsonObject,"page",page);
    ToJsonHeader.putJsonObject(jsonObject,"pageSize",pageSize);
    ToJsonHeader.putJsonObject(jsonObject,"type",type);
    String jsonHeader = ToJsonHeader.SetHeader(jsonObject);
    
    OkGoHelper.getInstance().
      postStrRequest(Constants.API_TASK_LIST,jsonHeader,mInfoHint)
    .execute(new JsonEntityCallback<TaskListResponseBean>() {
    @Override
    protected void onCustomSuccess(Response<TaskListResponseBean> response) {
      // The full Response goes to the listener, which reads the TaskListResponseBean from it.
      mInfoHint.successInfo(requestId,response);
    }

    @Override
    protected void onCustomError(ApiException apiException) {
      mInfoHint.failedInfo(requestId,apiException);
    }
  });
  }
}
