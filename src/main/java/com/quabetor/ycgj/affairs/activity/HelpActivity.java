/*
 * Shows one web page, chosen by the int extra "type", in a Tencent X5 web view under a title bar.
 * initView sets up the title bar, then sets up the web view with JavaScript and an AndroidJs
 * bridge. It then loads either a fixed privacy or SDK-list URL, or, for the transport, check and
 * delivery pages, a URL carrying waybill ids that are read from SPUtil, wrapped in a JSON header
 * and AES-encoded. The chosen type is kept in h5Type so that the title-bar back button and the
 * hardware back key can both handle CHECKCARBAIL differently.
 */
package com.quabetor.ycgj.affairs.activity;

import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.AndroidJs;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.AESUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

    private ProgressWebView webView;
    private TitleBarView titleBar;
    //隐私协议h5页面
    public static final int PRIVACY_AGREEMENT = 0;

    //取消备注h5页面
    public static final int CANCELLATION_INSTRUCTIONS = 1;

    //运输详情h5页面
    public static final int TRANSPORTDETILS = 2;

    //验车单
    public static final int CHECKCARBAIL = 3;

    //交车单
    public static final int DELIVERYBAIL = 4;

    //点击图片查看大图
    public static final int CHECKCARIMGBIG = 5;

    //第三方共享清单
    public static final int SDKLIST = 6;


    /**
     * Page type taken from the intent in initView; the back handlers read it later.
     */
    private int h5Type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        // The title bar is set up first because the branches below write its title; its listener
        // reads webView only when it is clicked, after webView has been assigned.
        initTitleBar();
        // A missing extra gives PRIVACY_AGREEMENT. Only 0, 2, 3, 4 and 6 have a branch below, so
        // type 1 or 5 leaves the title unset and loads no URL.
        h5Type = getIntent().getIntExtra("type", PRIVACY_AGREEMENT);
        List<String> imgList = getIntent().getStringArrayListExtra("imgList");
        int position = getIntent().getIntExtra("position",-1);

        // 单子里相关信息
        String waybillId = SPUtil.instance().getStringKey("waybillId", "");
        // Missing keys default to empty strings rather than null.
        String waybillNo = SPUtil.instance().getStringKey("waybillNo", "");
        String waybillCarId = SPUtil.instance().getStringKey("waybillCarId", "");
        String srcCarId = SPUtil.instance().getStringKey("srcCarId", "");

        webView = (ProgressWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // JavaScript is enabled on the line above, so scripts on the loaded pages can call the
        // AndroidJs object under the name "AndroidJs".
        webView.addJavascriptInterface(new AndroidJs(this), "AndroidJs");

        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Returning false lets this view load clicked links itself, which builds the history that
        // canGoBack checks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                return false;
            }
        });

        if (h5Type == PRIVACY_AGREEMENT) {
            titleBar.setTitleContent(getResources().getString(R.string.privacy_agreement_title_text));
            webView.loadUrl(Constants.getPrivacyAgreementH5Url());
        } else if (h5Type == SDKLIST){
            titleBar.setTitleContent("第三方共享清单");
            webView.loadUrl(Constants.getSDKListH5Url());
        } else if (h5Type == TRANSPORTDETILS) {
            // The three waybill branches build the same payload: the four ids go into a JSON
            // object, which ToJsonHeader.SetHeader wraps and AESUtil encodes, and the result is
            // passed to the Constants URL builder for that page.
            JSONObject jsonObject = new JSONObject();
            ToJsonHeader.putJsonObject(jsonObject, "waybillCarId", waybillCarId);
            ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);
            ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
            ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);
            String json = ToJsonHeader.SetHeader(jsonObject);
            String mobileUrl = AESUtil.encode(json, "AES_KEY_PLACEHOLDER");
            titleBar.setTitleContent("运输详情");
            webView.loadUrl(Constants.getTransportDetailsH5Url(mobileUrl));
        } else if (h5Type == CHECKCARBAIL) {
            JSONObject jsonObject = new JSONObject();
            ToJsonHeader.putJsonObject(jsonObject, "waybillCarId", waybillCarId);
            ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);
            ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
            ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);
            String json = ToJsonHeader.SetHeader(jsonObject);
            String mobileUrl = AESUtil.encode(json, "AES_KEY_PLACEHOLDER");
            titleBar.setTitleContent("验车单");
            webView.loadUrl(Constants.getCheckCarBillH5Url(mobileUrl));
        } else if (h5Type == DELIVERYBAIL) {
            JSONObject jsonObject = new JSONObject();
            ToJsonHeader.putJsonObject(jsonObject, "waybillCarId", waybillCarId);
            ToJsonHeader.putJsonObject(jsonObject, "srcCarId", srcCarId);
            ToJsonHeader.putJsonObject(jsonObject, "waybillId", waybillId);
            ToJsonHeader.putJsonObject(jsonObject, "waybillNo", waybillNo);
            String json = ToJsonHeader.SetHeader(jsonObject);
            String mobileUrl = AESUtil.encode(json, "AES_KEY_PLACEHOLDER");
            titleBar.setTitleContent("交车单");
            webView.loadUrl(Constants.getDeliveryBillH5Url(mobileUrl));
        }
    }

    private JSONArray getJsonArray(List<String> imgList) {
        // Copies the strings into a JSON array in list order, so ["a","b"] gives ["a","b"]; a null
        // list throws when size() is called.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, size = imgList.size(); i < size; i++) {
            jsonArray.put(imgList.get(i));
        }
        return jsonArray;
    }

    @Override
    protected void initData() {

    }

    private void initTitleBar() {
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The title-bar back button walks the web history first. When no history is left,
                // it closes the activity; on the CHECKCARBAIL page it also calls the page's
                // phoneBackButtonListener first, without waiting for the result.
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    if (h5Type == CHECKCARBAIL){
                        webView.evaluateJavascript("javascript:phoneBackButtonListener()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                    finish();
                }
            }
        });
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void getViewOnClick(int viewId) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // On the CHECKCARBAIL page, the hardware back key is left to the page and the web
            // history is ignored. The script's result arrives as JSON text, and only "false" or
            // "null" closes the activity; any other value, such as "true", keeps it open.
            if (h5Type == CHECKCARBAIL){
                webView.evaluateJavascript("javascript:phoneBackButtonListener()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if ("false".equals(value) || "null".equals(value)){
                            finish();
                        }
                    }
                });
            } else {
                // For every other type, back steps through the web history first and closes the
                // activity only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            // Back is always consumed here, so the parent never receives it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
