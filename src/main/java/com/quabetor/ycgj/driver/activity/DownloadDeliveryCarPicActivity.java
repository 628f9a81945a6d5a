/*
 * Shows the web page for uploading and previewing handover photos and saves pictures the page
 * sends to it. DeliveredStandardsActivity starts it with its raw message, and initData sets up the
 * page the same way before adding a loading overlay. The page calls sendNativeData with a JSON
 * object holding picPath and imgType. When imgType is 1, the base64 image carried in picPath is
 * decoded and saved to the gallery with a toast. Any other imgType passes picPath to
 * DownloadPicUtil to download. getDataAsyn returns the launch JSON data, and the back key goes
 * through the web history first.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.DownloadPicUtil;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 上传交车照片 图片预览
 */

public class DownloadDeliveryCarPicActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {


    /**
     * The hashCode suffix tells apart the log lines from separate instances.
     */
    private String TAG = DownloadDeliveryCarPicActivity.class.getSimpleName() + ":  " + hashCode();
    private String intentH5url;
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;


    @Override
    protected void initData() {
        super.initData();
        String h5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The parsed path is added directly to the driver H5 base URL.
        String urlEnd = Constants.getDriverH5UIUrl() + h5Url;

        webView.addJavascriptObject(new BaseDsBridgeApi(DownloadDeliveryCarPicActivity.this, this), "");
        webView.loadUrl(urlEnd);
        // The loading overlay is attached to rlvFather after the page load has started.
        LoadingUtils.getInstance().initLoading(this, rlvFather);

    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getViewOnClick(int viewId) {

    }


    @Override
    public void openLink(Object obj) {
        String h5MessageTag = obj.toString();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5MessageTag);


    }

    @Override
    public void sendNativeData(Object obj) {

        try {

            // The input must be a JSON object such as {"picPath": "...", "imgType": 1}. A missing
            // key or a non-integer imgType throws JSONException, which only prints a stack trace,
            // so nothing is saved.
            JSONObject jsonObject = new JSONObject(obj.toString());
            String picPath = jsonObject.getString("picPath");
            int imgType = jsonObject.getInt("imgType");//0 不是base64   1  是base64保存本地
            // A null or empty picPath skips both branches without any message.
            if (IsNullOrEmpty.checkIsStringNotNull(picPath)) {
                // Only the value 1 means base64. Every other value, such as 0 or 2, is treated as
                // a picture address to download.
                if (imgType == 1) {
                    saveImgToLocal(this, picPath);
                } else {
                    DownloadPicUtil.getInstance().downloadImage(this, picPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 把base64数据保存到本地
     *
     * @param context
     * @param imgData base64数据
     */
    private void saveImgToLocal(Context context, String imgData) {
        LogUtil.i("baocun",",saveImgToLocal: "+imgData);

        // The text between the first and second comma is decoded, so the input must look like
        // "prefix,payload". Without a comma, index 1 is out of range, and that exception is not
        // the JSONException caught by the caller.
        byte[] imgStr = Base64.decode(imgData.split(",")[1], Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a recognised image format, and that
        // selects the failure toast.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgStr, 0, imgStr.length);
        if (bitmap != null) {
            // The success toast shows before the gallery save is requested, so it only reports
            // that decoding worked.
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            DownloadPicUtil.getInstance().saveImageToGallery(context, bitmap);
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setToken(Object obj) {

    }

    @Override
    public void getNativeCache(Object obj, CompletionHandler<Object> handler) {

    }

    @Override
    public void getDataAsyn(Object obj, CompletionHandler<Object> handler) {
        // The page gets the launch JSON data through SendH5Model, or an empty string when there is
        // none, so its callback always completes.
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));

        }
    }


    @Override
    public void close(Object obj) {

    }

    @Override
    public void closeWithCallback(Object obj) {

    }

    @Override
    public void sendToLog(Object obj) {
        // Page scripts can write to the native log through this method. The object is added to a
        // string, so null is logged as "null".
        LogUtil.i(TAG, ",sendToLog: " + obj);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web history is used before the superclass handles the back key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
