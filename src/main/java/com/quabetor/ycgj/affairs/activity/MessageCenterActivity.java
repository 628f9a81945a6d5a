/*
 * Shows a server-hosted H5 message page inside a WebView and connects that page to native screens.
 * initView reads the intent extras h5Url, type and detail_type, builds the title bar from them and
 * configures the WebView. initData uses the views found there and loads either the given URL or
 * the default message-center URL with an AES-encoded header parameter. Page scripts call the
 * AndroidJs bridge to open a detail page (another instance of this activity) or a landing screen,
 * or to hand back a token and status code. Marking all messages read goes through ReadMsgModel,
 * whose callbacks reload the page, and returning from any screen started with request code 101
 * also reloads it.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.WebViewBean;
import com.quabetor.ycgj.affairs.model.ReadMsgModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.ProgressWebView;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.AESUtil;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.quabetor.ycgj.component.commonutils.ToastUtils;
import com.quabetor.ycgj.pagestatus.LoadingUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description： WebView 页面
 */
public class MessageCenterActivity extends BaseActivity implements ReadMsgModel.InfoHint {
    private static final String TAG = "MessageCenterActivity";
    private ProgressWebView webView;
    private ReadMsgModel readMsgModel;


    private TitleBarView titleBar;
    RelativeLayout rlAllLayout,rlMessageEmpty;
    private int mPage = 1; //默认是第1页
    private int mPageSize = 10; //每页 10 条数据
    private int queryType = 1;
    /**
     * Starts as the intent's h5Url extra. When that extra is null, initData replaces it with the
     * bare message-center URL, without a query. The reloads in readSuccessInfo and
     * onActivityResult build on whatever value is stored here.
     */
    private String h5Url;
    /**
     * 消息列表界面 type
     */
    private int msgListType = -1;
    /**
     * 消息详情界面 type
     */
    private int msgDetailType = -1;


    //加载布局文件。
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }


    //初始化控件。
    @Override
    protected void initView() {
        Intent intent = getIntent();
        h5Url = intent.getStringExtra("h5Url");
        // A value of 1, 2 or 3 picks the list title and keeps the mark-all-read text visible. The
        // value is -1 when the extra is absent.
        msgListType = getIntent().getIntExtra("type",-1);
        // Only pushDetailPage sets this extra. Any value other than -1 turns the title into a
        // detail title.
        msgDetailType = getIntent().getIntExtra("detail_type",-1);
        initTitleBar();
        rlAllLayout = (RelativeLayout) findViewById(R.id.rl_allLayout_MessageCenterActivity);
        webView = (ProgressWebView) findViewById(R.id.refresh_wb_MessageCenterActivity);
        rlMessageEmpty= (RelativeLayout) findViewById(R.id.rl_noData_MessageCenterFragment) ;
        rlMessageEmpty.setVisibility(View.GONE);
        // The second argument is the global name page scripts use to reach the bridge methods, so
        // it must match what the H5 page calls.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");//添加JavascripInterface, 在JS中通过 AndroidJs 调用 AndroidJs 的方法。

        //如果下面不重写 WebViewClient ，当点击页面某个链接时会打开系统自带的浏览器或 QQ 浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示服务器的url，其他网址不加载，不让它们调用 AndroidJs
                return !isServerPage(url);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许 JS 自动打开窗口
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);// 不显示底部的加号减号
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);// 支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);//允许存储，支持HTML的“本地存储”功能，即HTML5 localstorage特性。

        //根据屏幕密度设置 web 初始缩放
        DisplayMetrics dm = new DisplayMetrics();
        // Density maps to zoom as follows: 120 gives CLOSE, 160 gives MEDIUM, and 213, 240 and 320
        // give FAR. Any other value, such as 480, falls back to MEDIUM.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        Log.d(TAG,"densityDpi = " + densityDpi);
        if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 320) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if(densityDpi == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }
    /**
     * Must run after msgListType and msgDetailType are read, because the title comes from them.
     * The detail check runs second, so its title overrides the list title. For example, type 2
     * with no detail_type gives 提醒消息 with the right text shown, while detail_type 3 gives 公告详情.
     */
    private void initTitleBar(){
        titleBar = getViewById(R.id.custom_title_bar);
        titleBar.setLeftImage(TitleBarView.LEFT_ICON_BACK);
        titleBar.setRightCornerMark(true);
        titleBar.setLeftTextVisible(true);
        titleBar.setRightTextVisible(true);
        titleBar.setRightText("全部已读");
        titleBar.setRightCornerMark(false);
        titleBar.setRightIconVisible(false);
        if (msgListType == 1){
            titleBar.setTitleContent("预警消息");
        }else if (msgListType == 2){
            titleBar.setTitleContent("提醒消息");
        }else if (msgListType == 3){
            titleBar.setTitleContent("营销活动");
        }else{
            // With no list type the 全部已读 text is hidden, so mark-all-read is only offered on list
            // pages.
            titleBar.setRightTextVisible(false);
        }
        if (msgDetailType == 3){
            titleBar.setTitleContent("公告详情");
        }else if (msgDetailType!= -1){
            titleBar.setTitleContent("消息详情");
        }

        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        }, new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                // Loading state 4 stays until readSuccessInfo or readFailedInfo sets state 0.
                LoadingUtils.getInstance().show(MessageCenterActivity.this, 4);
                // Depends on readMsgModel, which initData creates. It passes an empty string and
                // the current list type.
                readMsgModel.readMsgRequest("",msgListType);
            }
        });
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Binds the loading overlay to rlAllLayout, which initView must already have found.
        LoadingUtils.getInstance().initLoading(MessageCenterActivity.this, rlAllLayout);
        // The activity itself is the InfoHint callback that receives readSuccessInfo and
        // readFailedInfo.
        readMsgModel = new ReadMsgModel(this);
        if (h5Url==null){
            h5Url = Constants.getMessageCenterH5Url();
            // The header JSON from ToJsonHeader is AES-encoded and sent as the mobileUrl query
            // value, together with a fixed appName.
            String aesUtilParams = AESUtil.encode(ToJsonHeader.SetHeader(new JSONObject()), "AES_KEY_PLACEHOLDER");
            String fullUrl = h5Url + "?mobileUrl=" + aesUtilParams + "&appName=saas_driver";
            LogUtil.logi(TAG,",initView: " + fullUrl);
            //加载 URL
            webView.loadUrl(fullUrl);
        }else{
            LogUtil.i(TAG,",initView: " + h5Url);
            webView.loadUrl(h5Url);
        }


    }

    @Override
    protected void getViewOnClick(int id) {

    }

    /**
     * 是否服务器的页面：只有它们在带 AndroidJs 的 WebView 里打开
     */
    private static boolean isServerPage(String url) {
        return Uri.parse(Constants.Api_Url).getHost().equals(Uri.parse(url).getHost());
    }

    /**
     * 供 H5 调用的 JS 接口
     */
    class AndroidJs{

        //仅记录日志
        @JavascriptInterface
        public void pushMessageTypePage(String clickParams) {
            // Only logs the call; the page gets no navigation from it.
            LogUtil.i(TAG,",pushMessageTypePage: " + clickParams);

        }

        //推送跳转到“消息详情”页面
        @JavascriptInterface
        public void pushDetailPage(String clickParams) {
            LogUtil.i(TAG,",pushDetailPage: " + clickParams);

            try {
                // clickParams must be JSON with "url" and "type". Malformed JSON or a missing key
                // throws JSONException, which is caught below, so nothing opens.
                JSONObject jsonObject = new JSONObject(clickParams);
                String url = jsonObject.getString("url");
                int type = jsonObject.getInt("type");
                if (!isServerPage(url)) {
                    return;
                }
                // Opens a new instance of this activity for the detail URL. Request code 101 makes
                // its return reload this page in onActivityResult.
                Intent intent = new Intent(MessageCenterActivity.this, MessageCenterActivity.class);
                intent.putExtra("h5Url",url);
                intent.putExtra("detail_type",type);
                startActivityForResult(intent,101);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //推送跳转到“着陆页”页面
        @JavascriptInterface
        public void pushLandingPage(String clickParams) {

            LogUtil.i(TAG,",pushLandingPage: " + clickParams);
            try {
                // Here "url" is a key matched against fixed strings, not a web address. "extras"
                // is read before any match, so if it is missing, getString throws and no branch
                // runs. An unmatched url does nothing.
                JSONObject jsonObject = new JSONObject(clickParams);
                String url = jsonObject.getString("url");
                String extras = jsonObject.getString("extras");
                if ("预警_年检即将过期_员工版".equals(url)){
                    // Both annual-inspection warnings open the car_message screen with type 2.
                    // Both driving-licence warnings open the user_data screen with type 1. All
                    // four use request code 101, so returning reloads this page.
                    Intent intent = new Intent(MessageCenterActivity.this, LeftMenuActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.car_message));
                    intent.putExtra("type", 2);
                    startActivityForResult(intent,101);

                }else if ("预警_年检已过期_员工版".equals(url)){
                    Intent intent = new Intent(MessageCenterActivity.this, LeftMenuActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.car_message));
                    intent.putExtra("type", 2);
                    startActivityForResult(intent,101);

                }else if ("预警_驾驶证即将过期_员工版".equals(url)){
                    Intent intent = new Intent(MessageCenterActivity.this, LeftMenuActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.user_data));
                    intent.putExtra("type", 1);
                    startActivityForResult(intent,101);

                }else if ("预警_驾驶证已过期_员工版".equals(url)){
                    Intent intent = new Intent(MessageCenterActivity.this, LeftMenuActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.user_data));
                    intent.putExtra("type", 1);
                    startActivityForResult(intent,101);

                } else if (url.equals("预警_发车滞留预警_运单")) {
                    // These waybill and delivery warnings open SlideMainActivity without waiting
                    // for a result, so no reload follows.
                    Intent intent = new Intent(MessageCenterActivity.this, SlideMainActivity.class);
                    startActivity(intent);

                } else if (url.equals("预警_到货延误预警_运单")) {
                    Intent intent = new Intent(MessageCenterActivity.this, SlideMainActivity.class);
                    startActivity(intent);

                } else if (url.equals("预警_到货滞留预警_到货")) {
                    Intent intent = new Intent(MessageCenterActivity.this, SlideMainActivity.class);
                    startActivity(intent);

                } else if (url.equals("预警_交车单未上传预警_交车")) {
                    Intent intent = new Intent(MessageCenterActivity.this, SlideMainActivity.class);
                    startActivity(intent);

                } else if (url.equals("通知_交车单驳回_交车")) {
                    try {
                        // "extras" must itself be a JSON string holding the four ids. A parse
                        // failure or missing key is caught by the broad catch below and logged,
                        // and no navigation follows.
                        JSONObject json = new JSONObject(extras);
                        String waybillId = json.getString("waybillId");
                        String waybillNo = json.getString("waybillNo");
                        String waybillCarId= json.getString("waybillCarId");
                        String srcCarId= json.getString("srcCarId");
                        ARouter.getInstance().build("/componentEmployee/DeliveryPicActivity").withString("waybillId",waybillId).withString("waybillNo",waybillNo).withString("srcCarId",srcCarId).withString("waybillCarId",waybillCarId).navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i(TAG, ",pushLandingPage: 解析异常或其他异常");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //H5 调用 native 获取 H5 的 token
        @JavascriptInterface
        public void getHtmlToken(String info) {
            LogUtil.i(TAG,",getHtmlToken");
            // The token is stored under "Token" before the code is examined, so it is saved
            // whatever the code turns out to be.
            WebViewBean webViewBean = GsonUtil.GsonToBean(info, WebViewBean.class);
            SPUtil.instance().setStringKey("Token",webViewBean.token);
            // The code arrives as a string. A non-numeric code makes parseInt throw
            // NumberFormatException, which this method does not catch.
            int CODE = Integer.parseInt(webViewBean.code);
            // For example, code "2008" posts event 999 and shows the page's msg as a toast, but
            // does not open the login screen. Codes outside both sets only update the stored
            // token.
            if (CODE == 1004 || CODE == 1005 || CODE == 1006 || CODE == 2008 || CODE == 2009 || CODE == 2005 || CODE == 99999) {
                LogUtil.i(TAG, ",commonManage: zoul");
                EventBus.getDefault().post(new EventBusBaseCommon(999));
                ToastUtils.showMainThread(MessageCenterActivity.this, webViewBean.msg);
            }
            // Codes 9100, 3003 and 9103 send the user to the password login screen.
            if (CODE == 9100||CODE==3003||CODE==9103){
                startActivity(PassWordLoginActivity.class);
            }
        }

    }

    //修改全部已读请求回调。
    @Override
    public void readSuccessInfo(BaseBean bean) {
        // Sets loading state 0 to end the state 4 that onRightButtonClick set when the request
        // started.
        LoadingUtils.getInstance().show(MessageCenterActivity.this, 0);
        // A body code of 1 means success. The reload uses h5Url as stored, without the mobileUrl
        // query that initData and onActivityResult append.
        if (bean.body.code == 1) {
            mToast("全部已读成功");
            //刷新消息列表
            webView.loadUrl(h5Url);

        } else {
            mToast(bean.body.msg);
        }
    }

    @Override
    public void readFailedInfo(ApiException e) {
        LoadingUtils.getInstance().show(MessageCenterActivity.this, 0);
        // Shows the exception's message; the page is not reloaded.
        mToast(e.message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult=" + requestCode + "---" + resultCode);
        // Request code 101 comes from pushDetailPage and the four LeftMenuActivity launches.
        // resultCode is ignored, so any return reloads the page with a freshly encoded header
        // appended to h5Url.
        if (requestCode == 101) {
            String aesUtilParams = AESUtil.encode(ToJsonHeader.SetHeader(new JSONObject()), "AES_KEY_PLACEHOLDER");
            String fullUrl = h5Url + "?mobileUrl=" + aesUtilParams + "&appName=saas_driver";
            LogUtil.i(TAG,",onActivityResult: " + fullUrl);
            //刷新消息列表
            webView.loadUrl(fullUrl);
        }
    }
}
