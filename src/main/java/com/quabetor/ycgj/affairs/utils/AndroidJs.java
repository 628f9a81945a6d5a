/*
 * Bridges a WebView page to native screens. Page JavaScript can call each @JavascriptInterface
 * method. Two of them open HelpActivity with different "type" extras. getHtmlToken takes a JSON
 * status message from the page, saves any token it carries, and for listed result codes either
 * clears data through an EventBus event or opens the password login screen.
 */
package com.quabetor.ycgj.affairs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.quabetor.ycgj.affairs.activity.HelpActivity;
import com.quabetor.ycgj.affairs.activity.PassWordLoginActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.WebViewBean;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AndroidJs  {
    /**
     * Used to start activities, and in getHtmlToken it is cast to Activity for the toast, so it
     * must be an Activity or that cast throws ClassCastException.
     */
    private Context mContext;
    public AndroidJs(Context context) {
        mContext = context;
    }


    @JavascriptInterface
    public void intentDeliveryBill(){
        Intent intent=new Intent(mContext, HelpActivity.class);
        intent.putExtra("type", HelpActivity.DELIVERYBAIL);
        mContext.startActivity(intent);
    }
    @JavascriptInterface
    public void intentCheckCar(){
        Intent intent=new Intent(mContext, HelpActivity.class);
        intent.putExtra("type", HelpActivity.CHECKCARBAIL);
        mContext.startActivity(intent);
    }
    @JavascriptInterface
    public void getHtmlToken(String token){
        WebViewBean responseBean = GsonUtil.GsonToBean(token, WebViewBean.class);
        if (IsNullOrEmpty.checkIsStringNotNull(responseBean.token)){
            SPUtil.instance().setStringKey("Token", responseBean.token);
        }
        // code must be a numeric string, or Integer.parseInt throws NumberFormatException after
        // the token is already saved. The two code sets below share no value, so at most one
        // branch runs.
        int code=Integer.parseInt(responseBean.code);
        if (code==1004||code== 1005||code== 1006||code== 2008||code== 2009||code== 2005||code==99999){
            //清除数据
            EventBus.getDefault().post(new EventBusBaseCommon(999));
            ToastUtils.showMainThread((Activity) mContext, responseBean.msg);
        }
        if (code==9100||code==3003||code==9103){
            //跳转登录
            Intent intent=new Intent(mContext, PassWordLoginActivity.class);
            mContext.startActivity(intent);
        }
    }

}
