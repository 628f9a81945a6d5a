/*
 * Methods exposed to web pages through a DSBridge WebView; each @JavascriptInterface method
 * receives the JS argument as an Object. Each one handles the argument natively, forwards it to
 * the host's BaseDsBridgeApiInterface, or both. Native work covers closing activities, copying to
 * the clipboard, opening a navigation screen, storing the token and reacting to server result
 * codes. Queries about CommonApplication state are answered through a CompletionHandler. Bridge
 * calls arrive off the UI thread, so dialog work and getDataAsyn are posted with runOnUiThread on
 * the constructor's activity.
 */
package com.quabetor.ycgj.affairs.dsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.PassWordLoginActivity;
import com.quabetor.ycgj.affairs.activity.PermissionLocationActivity;
import com.quabetor.ycgj.affairs.activity.VerificationLoginActivity;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.commonutils.AppStackManager;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * DsBridge
 *
 * JS-实现方法
 *
 */
public class BaseDsBridgeApi {

    private static final String TAG = "BaseDsBridgeApi";
    /**
     * Created on the first dialog-triggering code and then reused, so later codes that find it
     * already built keep its first message.
     */
    private CommonDialog commonDialog;
    private BaseDsBridgeApiInterface apiInterface;
    private Activity activity;

    public BaseDsBridgeApi(Activity activity,BaseDsBridgeApiInterface apiInterface) {
        this.apiInterface = apiInterface;
        this.activity = activity;
    }

    /**
     * native 关闭webview
     *
     * @param msg
     */
    @JavascriptInterface
    public void close(Object msg) {
        // msg must be non-null, since toString is called before the try block.
        LogUtil.i(TAG, ",close: " + msg.toString());
        try {
            // A numeric argument is passed to AppStackManager.finishActivity, for example "2"
            // becomes 2; a non-numeric argument such as "abc", or any other exception, falls back
            // to finishing the host activity.
            int code = Integer.parseInt(msg.toString());
            AppStackManager.getAppStackManager().finishActivity(code);
        }catch (Exception e){
            e.printStackTrace();
            if (activity!=null){
                activity.finish();
            }
        }

        // The host is notified after the native close handling, whichever branch ran.
        apiInterface.close(msg);
    }

    /**
     * webview内部处理关闭时回调native
     *
     * @param msg
     */
    @JavascriptInterface
    public void closeWithCallback(Object msg) {
        LogUtil.i(TAG, ",closeWithCallback: " + msg);

        apiInterface.closeWithCallback(msg);

    }

    /**
     * 打开链接
     * @param msg
     */
    @JavascriptInterface
    public void openLink(Object msg) {
        // The argument is logged as Gson JSON but passed to the host unchanged.
        LogUtil.i(TAG, ",openLink: " + GsonUtil.GsonString(msg));
        apiInterface.openLink(msg);
    }

    /**
     * js数据到 native剪切板
     *
     * @param callbackData 要复制的数据
     */
    @JavascriptInterface
    public void sendCopyData(Object callbackData) {
        ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the argument's string form as plain text; the toast appears only when a clipboard
        // service was returned.
        ClipData clip = ClipData.newPlainText("Label", callbackData.toString());
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
            ToastUtils.show("复制成功");
        }
    }

    /**
     * 调用位置导航
     *
     * @param obj 含lat、lng、address的JSON
     */
    @JavascriptInterface
    public void sendNavigationData(Object obj) {
        try {
            // Expects lat, lng and address keys; getString throws JSONException when any of them
            // is missing, so nothing is started unless all three are present.
            JSONObject jsonObject = new JSONObject(obj.toString());
            Intent intent = new Intent(activity, PermissionLocationActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("lat", jsonObject.getString("lat"));
            intent.putExtra("lng", jsonObject.getString("lng"));
            intent.putExtra("address", jsonObject.getString("address"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js交互日志拦截
     *
     * @param obj 日志信息
     */
    @JavascriptInterface
    public void sendToLog(Object obj) {
        LogUtil.logi(TAG,",sendToLog: " + obj);
    }

    /**
     * Native数据  回调WEB
     *
     * @param obj 要发送数据
     */
    @JavascriptInterface
    public void sendNativeData(Object obj){
        LogUtil.i(TAG,",sendNativeData: "+obj);
        apiInterface.sendNativeData(obj);
    }


    @JavascriptInterface
    public void setToken(Object msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            LogUtil.i(TAG, ",setToken");
            // Missing token, code or msg keys throw and skip all further handling, including the
            // host call; a token that checkIsStringNotNull rejects is just not stored.
            String token = jsonObject.getString("token");
            if (IsNullOrEmpty.checkIsStringNotNull(token)) {
                SPUtil.instance().setStringKey("Token", token);
            }
            int code = jsonObject.getInt("code");
            final String message = jsonObject.getString("msg");
            // For these codes an EventBusBaseCommon(999) event is posted to EventBus subscribers
            // and the server message is shown as a toast.
            if (code == 1004|| code == 1005|| code == 1006|| code == 2008|| code == 2009|| code == 2005|| code == 99999) {//需重新登录
                LogUtil.i(TAG, ",commonManage: zoul");
                EventBus.getDefault().post(new EventBusBaseCommon(999));
                ToastUtils.show(message);
            }
            // The two code sets do not overlap, so a given code takes at most one of the two
            // paths.
            if (code == 9100 || code == 3003 || code == 9103){//弹窗提示后重新登录
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (commonDialog == null) {
                            commonDialog = new CommonDialog(activity, message);
                        }
                        // Skipped while the dialog is already showing, so repeated codes do not
                        // re-run the setup or re-register the listener.
                        if (!commonDialog.isShowing()) {
                            commonDialog.show();
                            commonDialog.setSure("我知道了");
                            commonDialog.setDismissHint();
                            commonDialog.setCancelable(false);
                            commonDialog.setCanceledOnTouchOutside(false);
                            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                                @Override
                                public void onClick(View v) {
                                    int vid = v.getId();
                                    // Only btn_stockOut opens a login screen; theFirstTimeLogin,
                                    // which is true when unset, selects VerificationLoginActivity,
                                    // otherwise PassWordLoginActivity.
                                    if (vid == R.id.btn_stockOut) {
                                        if (SPUtil.instance().getBooleanKey("theFirstTimeLogin", true)) {
                                            Intent intent = new Intent(activity, VerificationLoginActivity.class);
                                            activity.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(activity, PassWordLoginActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }

            // The host receives the raw argument after native handling; any exception above skips
            // this call.
            apiInterface.setToken(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Native数据 获取web信息
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void getDataAsyn(final Object msg, final CompletionHandler<Object> handler) {

        try {
            LogUtil.i(TAG, ",getDataAsyn: " + msg.toString());
            // The host runs on the UI thread and gets the CompletionHandler, so it answers JS
            // whenever its work finishes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apiInterface.getDataAsyn(msg,handler);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * native缓存数据 获取web信息
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void getNativeCache(final Object msg, final CompletionHandler<String> handler) {

    }

    /**
     * 获取手机系统信息
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void getPhoneSystemInfo(final Object msg, final CompletionHandler<Object> handler) {
        LogUtil.i(TAG, ",getPhoneSystemInfo: " + msg.toString());
        // Replies synchronously with CommonApplication.systemInfoBean serialized to a JSON string
        // by GsonUtil.
        handler.complete(GsonUtil.GsonString(CommonApplication.systemInfoBean));
    }

    /**
     * 获取接口状态
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void getApiState(final Object msg, final CompletionHandler<Object> handler) {
        JSONObject data = new JSONObject();
        try {
            // Builds a one-entry object keyed by apiStateKey; if put throws, the reply is the
            // empty object "{}".
            data.put(CommonApplication.apiStateBean.apiStateKey, CommonApplication.apiStateBean.apiStateValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, ",getApiState: " + data.toString());
        handler.complete(data.toString());
    }

}
