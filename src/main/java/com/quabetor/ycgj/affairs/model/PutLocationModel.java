/*
 * Sends one location report for a waybill to the put-location endpoint and passes the outcome to
 * the listener given at construction. putLocation puts its nine string arguments into a JSON
 * object and turns it into the request body with ToJsonHeader.SetHeader. It posts the body through
 * the shared OkGoHelper and forwards the success response or the ApiException to the listener,
 * tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class PutLocationModel extends BaseMVCModel {

  /**
   * Set from this instance's identity hash while the object is built. A listener shared by several
   * models uses it to tell which model a callback came from.
   */
  public int requestId = this.hashCode();
  
  /**
   * Names the BaseInfoHint type inherited from BaseMVCModel. The same listener is handed to
   * postStrRequest and receives both callbacks.
   */
  private BaseInfoHint infoHint;
  
  public PutLocationModel(BaseInfoHint infoHint) {
    this.infoHint = infoHint;
  }
  
  public void putLocation(String companyId, String waybillId, String waybillNo, String lat , String lng
      , String address, String mph, String direction, String condition){
    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject, "companyId",companyId);
    ToJsonHeader.putJsonObject(jsonObject, "waybillId",waybillId);
    ToJsonHeader.putJsonObject(jsonObject, "waybillNo",waybillNo);
    // Coordinates arrive already as text and are sent unchanged, so the caller decides their
    // format and precision.
    ToJsonHeader.putJsonObject(jsonObject, "lat",lat);
    ToJsonHeader.putJsonObject(jsonObject, "lng",lng);
    ToJsonHeader.putJsonObject(jsonObject, "address",address);
    ToJsonHeader.putJsonObject(jsonObject, "mph",mph);
    ToJsonHeader.putJsonObject(jsonObject, "direction",direction);
    ToJsonHeader.putJsonObject(jsonObject, "condition",condition);
    // The returned string is the complete body posted below. Every key must be put before this
    // call, or it is left out of the request.
    String jsonString = ToJsonHeader.SetHeader(jsonObject);
    
    OkGoHelper.getInstance().postStrRequest(Constants.API_PUT_LOCATION, jsonString, infoHint).
    execute(new JsonEntityCallback<BaseBean>() {

      @Override
      protected void onCustomSuccess(Response<BaseBean> response) {
        infoHint.successInfo(requestId,response);
      }

      @Override
      protected void onCustomError(ApiException apiException) {
        infoHint.failedInfo(requestId,apiException);
      }
    });
  }
}
