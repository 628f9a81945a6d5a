/*
 * Shows a driver web page for a single car and lets it upload one picture. A bridge call from the
 * page opens a choice between gallery and camera. That choice goes through a permission screen,
 * which posts an event carrying this instance's hash code. The matching event opens the image
 * picker limited to one image, and its result is uploaded. The server's image URL and id are then
 * pushed into the page. The page can also request its launch data and open the pickup-car screen.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.GetBaseResponse;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.model.UploadFileOrImageModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

public class LookSingleCarActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, BaseMVCModel.BaseInfoHint {
    private String TAG = "LookSingleCarActivity:  " + hashCode();
    private String h5Title;
    private String h5Url;
    private Object h5JsonData;
    private int type;
    private ArrayList<ImageItem> singleCarImages;
    /**
     * Created with this activity as its listener, so upload outcomes come back through successInfo
     * and failedInfo keyed by its requestId.
     */
    private UploadFileOrImageModel uploadFileOrImageModel = new UploadFileOrImageModel(this);
    /**
     * Request code for both gallery and camera picker launches, checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    @Override
    protected void initData() {
        super.initData();
        H5ParseBean h5parseBean;
        h5parseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5parseBean.h5Title;
        h5Url = h5parseBean.h5Url;
        h5JsonData = h5parseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        String url = Constants.getDriverH5UIUrl() + h5Url;

        webView.addJavascriptObject(new LookHandSingleCarDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    /**
     * Extends the base bridge with uploadPictures, the entry point of the upload flow.
     */
    private class LookHandSingleCarDsBridgeApi extends BaseDsBridgeApi {
        public LookHandSingleCarDsBridgeApi(BaseFrameworkActivity activity, BaseDsBridgeApiInterface viewListener) {
            super(activity, viewListener);
        }

        @JavascriptInterface
        public void uploadPictures(Object msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg.toString());
                // Reads the integer type from the page's JSON; if parsing fails, the previous type
                // stays and the dialog is still shown.
                type = jsonObject.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, ",uploadPictures: " + msg.toString());
            // Bridge methods run off the main thread, so the dialog is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectDialogShow();
                }
            });
        }
    }

    private void selectDialogShow() {
        List<String> data = new ArrayList<>();
        data.add("相册");
        data.add("拍照");
        new SelectDialog(this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 asks for storage permission (gallery) and position 1 for camera
                // permission; both pass this instance's hash code so only this screen reacts to
                // the permission event.
                if (position == 0) {
                    Intent intent = new Intent(LookSingleCarActivity.this, PermissionExternalStorageActivity.class);
                    intent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID,
                            LookSingleCarActivity.this.hashCode());
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(LookSingleCarActivity.this, PermissionCameraActivity.class);
                    intent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID,
                            LookSingleCarActivity.this.hashCode());
                    startActivity(intent);
                }
            }
        }, data).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusExternalStoragePermission eventBusExternalStoragePermission) {
        // Events from permission screens opened by other instances carry a different container id
        // and are ignored.
        if (eventBusExternalStoragePermission.containerId == hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(LookSingleCarActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPermission eventBusPermission) {
        if (eventBusPermission.containerId == hashCode()) {
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(LookSingleCarActivity.this, ImageGridActivity.class);
            // The TAKE extra makes the picker open for taking a photo instead of only browsing the
            // gallery.
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both the result code and the request code must match before the picked items are read.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (intent != null && requestCode == REQUEST_CODE_SELECT) {
                // Upload the first picked image
                singleCarImages = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (IsNullOrEmpty.checkListNotNull(singleCarImages)
                        && IsNullOrEmpty.checkIsStringNotNull(singleCarImages.get(0).path)) {
                    LoadingUtils.getInstance().show(this, 4);
                    // The loading indicator is shown with state 4 before the upload starts; the
                    // "deliveryImage" label goes with the file to the upload model.
                    uploadFileOrImageModel.upload(this, singleCarImages.get(0).path, "deliveryImage");
                }
            }
        }
    }

    @Override
    protected void getViewOnClick(int viewId) {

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
    public void close(Object msg) {

    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void closeWithCallback(Object object) {
        finish();
    }

    @Override
    public void openLink(Object msg) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());
        // Only the lookBringUpCar path opens a screen, passing the raw message on; other paths are
        // ignored.
        if (h5ParseBean.h5Url.equals("lookBringUpCar")) {
            Intent intent = new Intent(LookSingleCarActivity.this, LookBringUpCarActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // Returns the launch data wrapped by SendH5Model, or an empty string wrapped the same way
        // when absent.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object msg) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history before falling back to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void successInfo(int requestId, Response response) {
        // Responses for other request ids are ignored; for the upload, the body is cast to
        // GetBaseResponse to read the image URL and id.
        if (requestId == uploadFileOrImageModel.requestId) {
            GetBaseResponse.Body.Response response1 = ((GetBaseResponse) response.body()).body.response;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", response1.imageUrl);
                jsonObject.put("imgPkId", response1.imgPkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The image URL and id go to the page's nativeSendToH5 handler as the only argument;
            // the reply is only logged.
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject},
                    new OnReturnValue<String>() {
                        @Override
                        public void onValue(String retValue) {
                            LogUtil.i(TAG, ",onValue: " + retValue);
                        }
                    });
        }
    }

    @Override
    public void failedInfo(int requestId, ApiException exception) {
        // On any failure the loading indicator is set to state 0 and the exception's message is
        // shown as a toast.
        LoadingUtils.getInstance().show(this, 0);
        ToastUtils.show(exception.message);
    }
}
