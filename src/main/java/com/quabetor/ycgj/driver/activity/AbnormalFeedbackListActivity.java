/*
 * Shows the abnormality feedback list page and turns its links into native screens. initData loads
 * a fixed list url and keeps the "data" extra, which getDataAsyn later hands to the page as JSON.
 * openLink forwards the raw link string as INTENT_H5_MESSAGE to the detail or report activity, and
 * each of those parses it again itself. Every time the screen resumes, including on return from
 * those screens, the page is reloaded 200 ms later.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 异常反馈
 */
public class AbnormalFeedbackListActivity extends BaseH5Activity implements BaseDsBridgeApiInterface{

    private String TAG = "AbnormalFeedbackListActivity:  " + hashCode();
    private String dataString;
    private String h5Title, h5Url;

    @Override
    protected void initData() {
        super.initData();
        // The "data" extra is kept as a raw JSON string and parsed only when the page asks for it
        // in getDataAsyn.
        dataString = getIntent().getStringExtra("data");
        LogUtil.i(TAG, ",initData: " + dataString);
        h5Title = "异常反馈";
        // This url is used whole, with no driver H5 base prepended, unlike the two screens opened
        // from here.
        h5Url = DriverH5Url.getAbnormalFeedbackListUrl();

        titleBar.setTitleContent(h5Title);
        String url = h5Url;
        // 添加交互对象
        BaseDsBridgeApi js = new BaseDsBridgeApi(AbnormalFeedbackListActivity.this, AbnormalFeedbackListActivity.this);
        // The bridge is registered under the empty namespace before the page loads, so page calls
        // use the method names directly.
        webView.addJavascriptObject(js, "");
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**延迟加载*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        }, 200);

    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //点击左边按钮触发(后退按钮)
                finish();
            }
        });
    }


    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void openLink(Object msg) {

        H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());
        // Only two link targets are handled. A link whose url is "abnormalFeedbackDetail" opens
        // the detail screen, "abnormalFeedback" opens the report screen, and any other url opens
        // nothing.
        if (h5ParseBean.h5Url.equals("abnormalFeedbackDetail")) {
            Intent intent = new Intent(this, AbnormalFeedbackDetailActivity.class);
            // The unparsed link string is passed on, since the target screen reads its own title,
            // url and payload from it.
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("abnormalFeedback")) {
            Intent intent = new Intent(this, AbnormalFeedbackActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }


    }


    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model model = new SendH5Model();
        if (null != dataString) {
            try {
                // The data extra is parsed into a JSONObject before wrapping; with no extra the
                // page gets the wrapped empty string.
                String data = model.sendH5(new JSONObject(dataString));
                LogUtil.i(TAG, ",getDataAsyn: " + data);
                handler.complete(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            handler.complete(model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void sendNativeData(Object msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            int driverType = jsonObject.getInt("driverType");
            // A malformed message or a missing driverType key is printed and ignored, leaving the
            // stored value unchanged.
            SPUtil.instance().setIntKey("driverType", driverType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToken(Object msg) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the list page's WebView history first and closes the screen only from
        // the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
