/*
 * Shows a web page inside this screen and connects it to native code through a JavaScript bridge.
 * On first use, a consent dialog must be accepted. Accepting stores a preference flag; refusing
 * closes the screen. initData parses the intent's message into a title, a relative URL and a JSON
 * payload, then loads the page from the driver base URL. The page later pulls that payload through
 * getDataAsyn. The back key walks web history before leaving, and each resume reloads the page
 * after a short delay.
 */
package com.quabetor.ycgj.driver.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.driver.R;

import wendu.dsbridge.CompletionHandler;

public class BankCardInforActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String TAG = "BankCardInforActivity: ";
    private int hashCode = hashCode();
    private String h5Title;
    private String h5Url;
    /**
     * Filled by initData from the intent message and handed to the page by getDataAsyn.
     */
    private Object h5JsonData;
    private String intentH5url;
    private String scanH5Msg;

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟200毫秒后重新加载页面
        if(webView != null){
            // The Handler is created on the UI thread in onResume, so the reload runs there 200 ms
            // later. This happens on every resume, including returns from other screens.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    webView.reload();
                }
            }, 200);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Defaults to false, so the dialog appears until the user taps agree once; nothing shown
        // here resets it.
        boolean bankCardInfo = SPUtil.instance().getBooleanKey("bankCardInfo",false);
        if(!bankCardInfo){
            //初始化弹框，设置title和content
            final CommonDialog commonDialog = new CommonDialog(this, "我们将收集您的姓名、手机号、身份证、银行卡信息，用于结算打款。如果您拒绝该项授权，本功能将无法正常使用。");
            commonDialog.show();
            //设置Title
            commonDialog.setTitleText("收集使用个人敏感信息提示");
            //设置确定按钮信息
            commonDialog.setSure("同意");
            //设置取消按钮的文字和颜色
            commonDialog.setDismiss("不同意", getResources().getColor(R.color.color_666666));
            //设置取消，确定，点击事件
            commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View view) {
                    int i = view.getId();
                    // Refusing finishes the activity and closes the dialog, so the page cannot be
                    // used without consent.
                    if (i == R.id.btn_dismiss_CommonDialog) {
                        finish();
                        commonDialog.dismiss();
                    } else if (i == R.id.btn_stockOut) {
                        // Persisting true here is what suppresses the dialog on later visits.
                        SPUtil.instance().setBooleanKey("bankCardInfo", true);
                        commonDialog.dismiss();
                    }
                }
            });
            //设置点击弹框外不可取消弹框
            commonDialog.setCanceledOnTouchOutside(false);
        }

        //1，获取上个页面传过来的参数,解析 获取到 h5Title,h5Url,h5JsonData 存储到全局变量
        String h5Message = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        // The fields set below stay in place for later bridge calls from the page.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(h5Message);
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;

        //2 标题栏赋值
        titleBar.setTitleContent(h5Title);
        //拼接H5网址
        String h5AddressToJSByDriver = Constants.getDriverH5UIUrl() + h5Url;
        //添加接口
        webView.addJavascriptObject(new BaseDsBridgeApi(this,this), "");
        //3， 加载WebUI
        webView.loadUrl(h5AddressToJSByDriver);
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
    public void closeWithCallback(Object args) {
        // Lets the page close this native screen.
        finish();
    }
    @Override
    public void openLink(Object args) {
        H5ParseUtil.parsing(args.toString());
    }

    @Override
    public void setToken(Object args) {

    }

    @Override
    public void getDataAsyn(Object args, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData);
        // A null payload is replaced by an empty string, so the handler is completed exactly once
        // on either path.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendNativeData(Object args) {

    }

    @Override
    public void sendToLog(Object args) {
        LogUtil.i(TAG, ",sendToLog: " + args);
    }

    @Override
    public void getNativeCache(Object args, CompletionHandler<Object> handler) {

    }
    @Override
    public void close(Object args) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none does default
        // handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
