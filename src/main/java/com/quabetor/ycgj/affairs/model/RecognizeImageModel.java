/*
 * Uploads a photo for recognition and reports the parsed result. recognize first compresses the
 * image file and attaches the smaller copy as a multipart part. It then builds a query URL from
 * the stored login token and the image type, and uploads the file through OkGoHelper. The
 * RecognizelmageBean response or the ApiException goes to the listener, tagged with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import android.content.Context;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.RecognizelmageBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.HttpFileUtil;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RecognizeImageModel extends BaseModel {
  private static final String TAG = "RecognizeImageModel";
  public  int requestId;
  private BaseMVCModel.BaseInfoHint mInfoHint;

  public RecognizeImageModel(BaseMVCModel.BaseInfoHint infoHint) {
    this.mInfoHint = infoHint;
    // The identity hash of this instance, set once in the constructor. A listener shared by
    // several models compares it to tell which request answered.
    requestId = this.hashCode();
  }

  public void recognize(Context context, String path, String imageType) {
    String url = null;
    HttpParams params = new HttpParams();
    File file = new File(path);
    // The compressed copy, not the file at the given path, is used both as the form field and as
    // the upload file.
    File newFile = HttpFileUtil.customCompressImage(context, file);
    //file 是一个图片,multipart/form-data格式
    params.put("imageFile", newFile);

    try {
      // Read from shared preferences under "Token". When nothing is stored, the empty string is
      // used and sent as an empty token.
      String value = SPUtil.instance().getStringKey("Token", "");
      // URL-encoding keeps characters such as '+', '/' or '=' from breaking the query string, so
      // "a+b=" becomes "a%2Bb%3D". UTF-8 is supported on every Java platform, so the catch is
      // there only because encode declares the checked exception.
      String tokenen = URLEncoder.encode(value, "utf-8");
      url = Constants.API_RECOGNIZE_IMAGE + "token=" + tokenen + "&imageType=" + imageType;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    OkGoHelper.getInstance().uploadFile(url, newFile, params,
        mInfoHint).execute(new JsonEntityCallback<RecognizelmageBean>() {
      @Override
      protected void onCustomSuccess(Response<RecognizelmageBean> response) {
        mInfoHint.successInfo(requestId, response);
      }

      @Override
      protected void onCustomError(ApiException apiException) {
        mInfoHint.failedInfo(requestId, apiException);
      }
    });

  }
}
