/*
 * Uploads one local file as multipart data. upload picks the form field by imageType and decides
 * by that type whether to run the file through HttpFileUtil.customCompressImage. It builds a URL
 * carrying the URL-encoded saved token and the type, then hands the file and params to
 * OkGoHelper.uploadFile. The parsed GetBaseResponse or the ApiException goes to the BaseInfoHint
 * from the constructor, tagged with requestId.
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

public class UploadFileOrImageModel extends BaseModel {

    private static final String TAG = "UploadFileOrImageModel";

    private BaseMVCModel.BaseInfoHint mInfoHint;

    public int requestId;

    public UploadFileOrImageModel(BaseMVCModel.BaseInfoHint infoHint) {
        mInfoHint = infoHint;
        requestId = hashCode();
    }

    public void upload(Context context, String filePath, String imageType) {
        HttpParams params = new HttpParams();
        File file = new File(filePath);
        // voice, val_add_service_video and delivery_car_video are sent as the original file. voice
        // uses the voiceFile field and the two video types use imageFile. Any other type is
        // replaced by the File that customCompressImage returns and is sent as imageFile.
        if (imageType.equals("voice") || imageType.equals("val_add_service_video") || imageType.equals("delivery_car_video")) {
            if (imageType.equals("voice")) {
                params.put("voiceFile", file);
            } else {
                params.put("imageFile", file);
            }
        } else {
            file = HttpFileUtil.customCompressImage(context, new File(filePath));
            params.put("imageFile", file);
        }
        String uploadUrl = null;
        try {
            // The token saved under Token, or an empty string if none is saved, is URL-encoded as
            // UTF-8 so it fits in the query. For example, a b+c becomes a+b%2Bc.
            String token = URLEncoder.encode(SPUtil.instance().getStringKey("Token", ""), "utf-8");
            // Only voice switches to Constants.API_UPLOAD_MEDIA with a voiceType parameter. The
            // video types still use API_UPLOAD with imageType.
            if (imageType.equals("voice")) {
                uploadUrl = Constants.API_UPLOAD_MEDIA + "token=" + token + "&voiceType=" + imageType;
            } else {
                uploadUrl = Constants.API_UPLOAD + "token=" + token + "&imageType=" + imageType;
            }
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
