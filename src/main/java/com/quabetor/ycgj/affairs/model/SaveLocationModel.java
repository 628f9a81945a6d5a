/*
 * Uploads the device's current position together with details about the device.
 * saveLocationRequest combines the place fields, coordinates, speed and heading fields, and device
 * data (model, OS name, SDK level, ANDROID_ID) into one JSON object. It turns the object into the
 * body with ToJsonHeader.SetHeader and posts it to the upload-location endpoint. The outcome
 * reaches the shared BaseInfoHint tagged with requestCode.
 */
package com.quabetor.ycgj.affairs.model;

import android.os.Build;
import android.provider.Settings;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class SaveLocationModel extends BaseModel {

  private BaseMVCModel.BaseInfoHint mInfoHint;
  /**
   * The identity hash of this instance, assigned in the field initializer before the constructor
   * body runs. Listeners use it to tell this model's callbacks apart.
   */
  public  int requestCode = this.hashCode();
  
  public SaveLocationModel(BaseMVCModel.BaseInfoHint mInfoHint) {
    this.mInfoHint = mInfoHint;
  }
  
  /**
   * 上传当前位置
   * @param companyId
   * @param lng
   * @param lat
   * @param address
   * @param provName
   * @param cityName
   * @param areaName
   */
  public void saveLocationRequest(String companyId,double lng, double lat,String address, String provName,
      String cityName,String areaName, String mph, String direction, String condition){
    
    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject,"companyId",companyId);
    // Coordinates are sent as text via String.valueOf, so 30.25 becomes "30.25". Magnitudes below
    // 0.001 come out in E notation, so 0.0005 becomes "5.0E-4".
    ToJsonHeader.putJsonObject(jsonObject,"lat",String.valueOf(lat));
    ToJsonHeader.putJsonObject(jsonObject,"lng",String.valueOf(lng));
    ToJsonHeader.putJsonObject(jsonObject,"address",address);
    ToJsonHeader.putJsonObject(jsonObject,"provName",provName);
    ToJsonHeader.putJsonObject(jsonObject,"cityName",cityName);
    ToJsonHeader.putJsonObject(jsonObject,"areaName",areaName);
    ToJsonHeader.putJsonObject(jsonObject,"deviceModel",Build.MODEL);
    // systemType is a fixed literal, while deviceModel comes from Build.MODEL at call time.
    ToJsonHeader.putJsonObject(jsonObject,"systemType","android");
    // SDK_INT is an int, so systemVersion is an API level such as 30 rather than a release name.
    ToJsonHeader.putJsonObject(jsonObject,"systemVersion",Build.VERSION.SDK_INT);
    // The value sent under "imei" is the ANDROID_ID returned by getImei, not a telephony
    // identifier.
    ToJsonHeader.putJsonObject(jsonObject,"imei",getImei());
    ToJsonHeader.putJsonObject(jsonObject, "mph",mph);
    ToJsonHeader.putJsonObject(jsonObject, "direction", direction);
    ToJsonHeader.putJsonObject(jsonObject, "condition", condition);
    String jsonString = ToJsonHeader.SetHeader(jsonObject);
    
    OkGoHelper.getInstance().
        postStrRequest(Constants.API_UPLOAD_LOCATION,jsonString,mInfoHint)
        .execute(new JsonEntityCallback<BaseBean>() {
          @Override
          protected void onCustomSuccess(Response<BaseBean> response) {
            mInfoHint.successInfo(requestCode,response);
          }

          @Override
          protected void onCustomError(ApiException apiException) {
            mInfoHint.failedInfo(requestCode,apiException);
          }
        });
  }
  
  // 以 ANDROID_ID 作为设备标识
  private String getImei(){
    // Uses the application context from CommonApplication, so the lookup needs no Activity or
    // caller-supplied context.
    return Settings.Secure.getString(
        CommonApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
