/*
 * Fetches a single system setting by key. getSystemConfig takes no arguments and always asks for
 * "allowsAlbumConfigurationSwitch". It posts the request to the system-config endpoint and gives
 * the SystemConfigBean body or the ApiException to InfoHint.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.SystemConfigBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class SystemConfigModel extends BaseModel {
  private InfoHint infoHint;

  public SystemConfigModel(InfoHint infoHint) {
    this.infoHint = infoHint;
  }

  public void getSystemConfig(){
    JSONObject jsonObject = new JSONObject();
    // The key is fixed here, so reading any other setting needs a different request.
    ToJsonHeader.putJsonObject(jsonObject,"paramKey","allowsAlbumConfigurationSwitch");

    String jsonString = ToJsonHeader.SetHeader(jsonObject);

    OkGoHelper.getInstance().
        postStrRequest(Constants.API_SYSTEMCONFIG,jsonString,infoHint)
        .execute(new JsonEntityCallback<SystemConfigBean>() {
          @Override
          protected void onCustomSuccess(Response<SystemConfigBean> response) {
            // Only the body bean is forwarded, not the Response wrapper.
            infoHint.getSystemConfigSuccessInfo(response.body());
          }

          @Override
          protected void onCustomError(ApiException apiException) {
            infoHint.getSystemConfigFailedInfo(apiException);
          }
        });
  }

  /**
   * The caller's listener for this one request. The parameter is named baseBean but carries a
   * SystemConfigBean.
   */
  public interface InfoHint{
    void getSystemConfigSuccessInfo(SystemConfigBean baseBean);

    void getSystemConfigFailedInfo(ApiException apiException);
  }
}
