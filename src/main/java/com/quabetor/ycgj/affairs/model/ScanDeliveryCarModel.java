/*
 * Reports a delivery-car QR scan together with order, car and location data. postScanCode builds
 * the JSON body and encrypts the whole string with AESUtil. It posts directly through OkGo with a
 * state header taken from CommonApplication.apiStateBean, rather than through OkGoHelper. Each
 * reply is decrypted with the same key and parsed with Gson, into ScanDeliveryCarBean on success
 * or ApiException on error, and the result is sent to the InfoHint listener.
 */
package com.quabetor.ycgj.affairs.model;

import com.google.gson.Gson;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.ScanDeliveryCarBean;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AESUtil;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

public class ScanDeliveryCarModel extends BaseModel {
  private InfoHint infoHint;

  /**
   * One AESUtil serves this model for both encrypting the request and decrypting replies, with the
   * same key string on each side.
   */
  private AESUtil aesUtil;

  public ScanDeliveryCarModel(InfoHint infoHint) {
    this.aesUtil = new AESUtil();
    this.infoHint = infoHint;
  }


  public void postScanCode(String orderId, String srcCarId, String qrCode, String lat, String lng,
                    String address, String areaName, String cityName, String provName) {

    JSONObject jsonObject = new JSONObject();
    ToJsonHeader.putJsonObject(jsonObject, "orderId", orderId);
    ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);
    ToJsonHeader.putJsonObject(jsonObject, "qrCode", qrCode);

    ToJsonHeader.putJsonObject(jsonObject, "lat", lat);
    ToJsonHeader.putJsonObject(jsonObject, "lng",lng);
    ToJsonHeader.putJsonObject(jsonObject, "address", address);
    ToJsonHeader.putJsonObject(jsonObject, "areaName", areaName);
    ToJsonHeader.putJsonObject(jsonObject, "cityName", cityName);
    ToJsonHeader.putJsonObject(jsonObject, "provName", provName);

    String jsonString = ToJsonHeader.SetHeader(jsonObject);

    // Encryption runs after SetHeader, so everything SetHeader produced is inside the encrypted
    // body.
    jsonString = aesUtil.encode(jsonString, "AES_KEY_PLACEHOLDER");//加密
    // tag(this) marks the request with this model so OkGo can cancel it by tag. The header name
    // and value are read from CommonApplication.apiStateBean at call time.
    PostRequest request = OkGo.post(Constants.scanCodeDelivery)
        .headers(CommonApplication.apiStateBean.apiStateKey, CommonApplication.apiStateBean.apiStateValue)
        .tag(this)
        .upString(jsonString);
    request.execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
        String responseStr = response.body();
        Gson gson = new Gson();
        // A null body takes the failure path with a fresh ApiException instead of being decrypted.
        if (response.body() != null) {
          ScanDeliveryCarBean scanDeliveryCarBean = gson.fromJson(aesUtil.decode(responseStr, "AES_KEY_PLACEHOLDER"), ScanDeliveryCarBean.class);
          infoHint.bindScanLoginSuccess(scanDeliveryCarBean);
        } else {
          infoHint.bindScanLoginFailed( new ApiException("请求失败"));
        }
      }

      @Override
      public void onError(Response<String> response) {
        // The base StringCallback error handling runs first, before the body is inspected.
        super.onError(response);
        String responseStr = response.body();
        Gson gson = new Gson();
        // An error body, when present, is decrypted and parsed as ApiException JSON. A null body
        // or a null parse result falls back to a new ApiException with a fixed message, so
        // bindScanLoginFailed is never given null.
        ApiException bean = responseStr != null ? gson.fromJson(aesUtil.decode(responseStr, "AES_KEY_PLACEHOLDER"), ApiException.class) : null;
        infoHint.bindScanLoginFailed( bean != null ? bean : new ApiException("请求失败"));
      }
    });
  }

  public interface InfoHint {
    void bindScanLoginSuccess(ScanDeliveryCarBean loginBean);
    void bindScanLoginFailed(ApiException e);
  }
}
