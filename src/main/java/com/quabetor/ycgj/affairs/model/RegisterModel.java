/*
 * Registers a driver account. request puts the phone and password into a JSON body, posts it to
 * the register endpoint, and reports to the model's own InfoHint listener. Models built on
 * BaseInfoHint pass the whole Response with a request id; this listener gets only the bean from
 * the response body.
 */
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

public class RegisterModel extends BaseModel {

  private InfoHint infoHint;
  
  public RegisterModel(InfoHint infoHint) {
    this.infoHint = infoHint;
  }
  
  public void request(String phone, String password){
    
    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject,"phone",phone);
    // Both values are sent exactly as passed; nothing is checked or transformed here before the
    // post.
    ToJsonHeader.putJsonObject(jsonObject,"password",password);
    
    String jsonString = ToJsonHeader.SetHeader(jsonObject);
    
    OkGoHelper.getInstance().
        postStrRequest(Constants.API_DRIVERREGISTER,jsonString,infoHint)
        .execute(new JsonEntityCallback<BaseBean>() {
          @Override
          protected void onCustomSuccess(Response<BaseBean> response) {
            // Only response.body() is forwarded, so the listener sees no response metadata.
            infoHint.registerSuccessInfo(response.body());
          }

          @Override
          protected void onCustomError(ApiException apiException) {
            infoHint.registerFailedInfo(apiException);
          }
        });
  }
  
  /**
   * Implemented by the caller and passed to the constructor. One method receives the decoded body
   * and the other receives the error.
   */
  public interface InfoHint{
    void registerSuccessInfo(BaseBean responseBean);
    void registerFailedInfo(ApiException apiException);
  }
}
