/*
 * Shows the fixed authorization tutorial page, reachable by the router path on the class, and
 * treats leaving it as logging out. Both the left title button and onKeyDown clear the isLogin and
 * theFirstTimeLogin flags and the stored Token, start VerificationLoginActivity and finish. The
 * only bridge call with behaviour is openLink with the driverAuth key, which opens
 * DriverAuthActivity without passing any extra; the other bridge methods do nothing.
 */
package com.quabetor.ycgj.driver.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.activity.VerificationLoginActivity;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import wendu.dsbridge.CompletionHandler;

@Route(path = "/componentDriver/AuthTutorialActivity")
public class AuthTutorialActivity extends BaseH5Activity implements BaseDsBridgeApiInterface {

    private String          TAG = "AuthTutorialActivity:  "+ hashCode();

    @Override
    protected void initData() {
        super.initData();
        // 加载 H5url
        String url =  DriverH5Url.getAuthTutorialUrl();

        titleBar.setTitleContent("加入运车管家");
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        webView.loadUrl(url);
    }


    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Session values are cleared before the login screen starts, so that screen begins
                // in a logged-out state.
                SPUtil.instance().setBooleanKey("isLogin", false);
                SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
                SPUtil.instance().setStringKey("Token", "");
                Intent intent = new Intent(AuthTutorialActivity.this , VerificationLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });



    }


    @Override
    public void closeWithCallback(Object data) {

    }

    @Override
    public void close(Object data) {

    }

    @Override
    public void openLink(Object data) {
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(data.toString());
        // 加载认证页面
        if (h5ParseBean.h5Url.equals("driverAuth")) {
            Intent intent = new Intent(this, DriverAuthActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void sendNativeData(Object data) {
    }

    @Override
    public void getDataAsyn(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void getNativeCache(Object data, CompletionHandler<Object> handler) {

    }

    @Override
    public void setToken(Object data) {
    }

    @Override
    public void sendToLog(Object data) {

    }

    /**
     * The key code is not checked. Any key event that reaches this method, not only back, logs out
     * and returns to the login screen, and it is always reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SPUtil.instance().setBooleanKey("isLogin", false);
        SPUtil.instance().setBooleanKey("theFirstTimeLogin", false);
        SPUtil.instance().setStringKey("Token", "");
        Intent intent = new Intent(AuthTutorialActivity.this , VerificationLoginActivity.class);
        startActivity(intent);
        finish();
        return true;
    }
}
