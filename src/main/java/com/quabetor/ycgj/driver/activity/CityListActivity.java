/*
 * Loads a city-list web page described by the INTENT_H5_MESSAGE extra. It wires a plain
 * BaseDsBridgeApi so page calls land in this activity. getDataAsyn returns the JSON data parsed
 * from the extra. openLink routes the page's link requests to the city search or map address
 * screens. The back key first steps back through the WebView history.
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

import wendu.dsbridge.CompletionHandler;

/**
 * 加载城市列表H5的页面
 */

public class CityListActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {
    private String h5Title;
    private String h5Url;
    private String intentH5url;
    private Object h5JsonData;

    /**
     * Including hashCode in the tag separates log lines from different instances.
     */
    private String TAG = "CityListActivity:  " + this.hashCode();

    @Override
    protected void initData() {
        super.initData();
        String intentH5 = getIntent().getStringExtra("INTENT_H5_MESSAGE");
        H5ParseBean parsing = H5ParseUtil.parsing(intentH5);
        h5Title = parsing.h5Title;
        h5Url = parsing.h5Url;
        h5JsonData = parsing.h5JsonData;
        titleBar.setTitleContent(h5Title);
        // The parsed relative path is appended to the driver H5 base URL.
        String webUrl = Constants.getDriverH5UIUrl() + h5Url;
        webView.addJavascriptObject(new BaseDsBridgeApi(CityListActivity.this, CityListActivity.this), "");
        webView.loadUrl(webUrl);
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
    protected void getViewOnClick(int resId) {

    }

    @Override
    public void openLink(Object msg) {
        String strJson = msg.toString();
        H5ParseBean parsing = H5ParseUtil.parsing(strJson);
        String h5Url = parsing.h5Url;
        // The two checks are independent, but one h5Url can match at most one. For example,
        // searchCity opens SearchCityActivity, mapAddress opens MapAddressActivity, and any other
        // value does nothing.
        if (h5Url.equals("searchCity")) {
            Intent intent = new Intent(this, SearchCityActivity.class);
            // The whole original message is passed on under the same extra key this screen reads
            // in initData.
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
        if (h5Url.equals("mapAddress")) {
            Intent intent = new Intent(this, MapAddressActivity.class);
            // As with searchCity, the raw message goes along unchanged, so the new screen receives
            // everything the page sent.
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }
    }


    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {
        SendH5Model sendH5Model = new SendH5Model();

        LogUtil.i(TAG, ",getDataAsyn: " + this.h5JsonData);
        // When the extra carried no data, an empty-string payload is sent instead, so the page
        // always gets a reply.
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }
    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void sendToLog(Object msg) {
        LogUtil.i(TAG, ",sendToLog: " + msg);
    }

    @Override
    public void sendNativeData(Object msg) {

    }

    @Override
    public void close(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    //回退按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page's own history first and returns true to consume the key. Only
        // with no history left does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
