/*
 * Sets a password for a phone account after code verification. setPassedRequest maps its six
 * arguments onto the JSON keys the set-password endpoint reads and posts the body through
 * OkGoHelper. It forwards either the response body's BaseBean or the ApiException to its InfoHint
 * listener.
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

public class SetAPassWordModel extends BaseModel {
  private InfoHint infoHint;
  public int requestID = this.hashCode();

  public SetAPassWordModel(InfoHint infoHint) {

    this.infoHint = infoHint;
  }

  public void setPassedRequest(String phone, String password, int checkCodeDriver, String verifyNumber, String passType, String driverId) {
    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject, "phone", phone);
    ToJsonHeader.putJsonObject(jsonObject, "password", password);
    // Argument names differ from keys: checkCodeDriver goes out as the number "type", verifyNumber
    // as "captcha", and passType as "captchaType". Callers must keep the parameter order straight,
    // since several of them are Strings.
    ToJsonHeader.putJsonObject(jsonObject, "type", checkCodeDriver);
    ToJsonHeader.putJsonObject(jsonObject, "captcha", verifyNumber);
    ToJsonHeader.putJsonObject(jsonObject, "captchaType", passType);
    // driverId is sent as given, so a null or empty value goes to the server unchanged.
    ToJsonHeader.putJsonObject(jsonObject, "driverId", driverId);

    String jsonString = ToJsonHeader.SetHeader(jsonObject);

    OkGoHelper.getInstance().postStrRequest(Constants.API_SET_PASSWORD, jsonString, infoHint).execute(new JsonEntityCallback<BaseBean>() {
      @Override
      protected void onCustomSuccess(Response<BaseBean> response) {
        // Only the decoded body reaches the listener.
        infoHint.setPassedInfoSuccessInfo(response.body());
      }

      @Override
      protected void onCustomError(ApiException apiException) {
        infoHint.setPassedInfoFailedInfo(apiException);
      }
    });
  }

  /**
   * Implemented by the caller. One method gets the body bean and the other gets the failure.
   */
  public interface InfoHint {

    void setPassedInfoSuccessInfo(BaseBean baseBean);

    void setPassedInfoFailedInfo(ApiException e);

  }
}
