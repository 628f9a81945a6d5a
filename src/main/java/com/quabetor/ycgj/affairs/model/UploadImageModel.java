/*
 * Uploads one photo with location data. upload always passes the file through
 * HttpFileUtil.customCompressImage and adds the watermark flag, latitude, longitude and address as
 * form fields. It then posts through OkGoHelper.uploadFile to Constants.API_UPLOAD, with the
 * URL-encoded token and imageType in the query. The result is reported to the BaseInfoHint from
 * the constructor, together with requestId.
 */
package com.quabetor.ycgj.affairs.model;

import android.content.Context;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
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

public class UploadImageModel extends BaseModel {

    private static final String TAG = "UploadImageModel";

    private BaseMVCModel.BaseInfoHint mInfoHint;

    public int requestId;

    public UploadImageModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    public void upload(Context context, String filePath, int isWatermark, String latitude, String longitude, String address, String imageType) {
        HttpParams params = new HttpParams();
        File file = new File(filePath);
        // The File returned by customCompressImage is used both for the imageFile field and for
        // the uploadFile call, so the form field and the request file are the same object.
        file = HttpFileUtil.customCompressImage(context, new File(filePath));
        params.put("imageFile", file);
        // isWatermark goes as the int passed in, and latitude, longitude and address as the
        // strings passed in, with no conversion or checks.
        params.put("isWatermark", isWatermark);
        params.put("lat", latitude);
        params.put("lng", longitude);
        params.put("address", address);
        String uploadUrl = null;
        try {
            // Reads the token saved under Token, or an empty string if none is saved, and encodes
            // it as UTF-8 so reserved characters do not break the query string.
            String token = URLEncoder.encode(SPUtil.instance().getStringKey("Token", ""), "utf-8");
            uploadUrl = Constants.API_UPLOAD + "token=" + token + "&imageType=" + imageType;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkGoHelper.getInstance().uploadFile(uploadUrl, file, params, mInfoHint)
                .execute(new JsonEntityCallback<GetBaseResponse>() {
                    @Override
                    protected void onCustomSuccess(Response<GetBaseResponse> response) {
                        mInfoHint.successInfo(requestId, response);
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        mInfoHint.failedInfo(requestId, e);
                    }
                });
    }
}
