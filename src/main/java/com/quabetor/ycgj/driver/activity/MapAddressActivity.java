/*
 * Shows an address-search H5 page in a WebView and answers the DSBridge calls that page makes.
 * initData reads the INTENT_H5_MESSAGE extra through H5ParseUtil to get the page path and its
 * payload. It then registers the bridge and loads the page under the driver H5 base URL, and the
 * page pulls that payload back through getDataAsyn. openLink starts native screens the page asks
 * for, and an EventBus close event is pushed into the page. Back presses walk the WebView history
 * before they leave the activity.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.driver.eventbusbeans.EventBusCloseSendDataBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * @描述 地址搜索
 */
public class MapAddressActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    /**
     * hashCode() is appended so log lines from separate instances of this activity can be told
     * apart.
     */
    private String TAG = "MapAddressActivity:  " + hashCode();
    @Override
    protected void getViewOnClick(int viewId) {

    }

    private String h5Title;
    private String h5Url;
    private String intentH5url;
    /**
     * Payload from the launching message, kept so getDataAsyn can hand it to the page each time
     * the page asks.
     */
    private Object h5JsonData;
    @Override
    protected void initData() {
        super.initData();
        // The title bar is hidden, so the title set on it below is not seen while it stays GONE.
        titleBar.setVisibility(View.GONE);
        Intent intent = getIntent();
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(intent.getStringExtra("INTENT_H5_MESSAGE"));
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The parsed path is appended to the driver H5 base URL as it is, with no separator added
        // here.
        String url = Constants.getDriverH5UIUrl()+h5Url;
        // The bridge is registered in the empty DSBridge namespace before the page loads, so the
        // page calls its methods by bare name; it is given this activity as the
        // BaseDsBridgeApiInterface whose methods follow.
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void sendNativeData(Object object) {

    }

    @Override
    public void openLink(Object object) {//接收H5发过来的数据
        // The message is parsed only to pick a target by h5Url; the raw string is forwarded
        // unchanged under the same INTENT_H5_MESSAGE key this activity reads.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(object.toString());
        if(h5ParseBean.h5Url.equals("historyReport")){
            Intent intent = new Intent(this,HistoryReportActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE",object.toString());
            startActivity(intent);
        }
        if(h5ParseBean.h5Url.equals("searchAddress")){
            Intent intent = new Intent(this,SearchAddressActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE",object.toString());
            startActivity(intent);
        }
    }

    @Override
    public void getDataAsyn(Object object, CompletionHandler<Object> handler) {//H5获取接口数据
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG,",getDataAsyn: "+h5JsonData);
        // Without a payload the page still gets a reply, built by sendH5 from an empty string.
        if(h5JsonData!=null){
            handler.complete(sendH5Model.sendH5(h5JsonData));
        }else{
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void sendToLog(Object object) {
        LogUtil.i(TAG,",sendToLog: "+object);
    }

    @Override
    public void close(Object object) {

    }

    @Override
    public void closeWithCallback(Object object) {

    }

    @Override
    public void getNativeCache(Object object, CompletionHandler<Object> handler) {
        
    }

    @Override
    public void setToken(Object object) {

    }

    /**
     * EventBus delivers this on the main thread, where the WebView must be called; the event's
     * object becomes the single argument to the page's nativeSendToH5 handler, and the page's
     * return value is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCloseSendDataBean bean) {
        webView.callHandler("nativeSendToH5", new Object[]{bean.object}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                LogUtil.i(TAG,",onValue: "+retValue);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when the WebView cannot go back does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
