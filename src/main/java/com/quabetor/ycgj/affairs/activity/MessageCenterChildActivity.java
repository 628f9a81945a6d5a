/*
 * Shows a task-message list page through the DsBridge-based H5 activity and answers the page's
 * bridge calls. initData parses the INTENT_H5_MESSAGE extra into a title, a relative url and a
 * JSON payload, registers BaseDsBridgeApi with this class as its handler, and loads the driver H5
 * base url plus the relative path. The page then drives the flow: getDataAsyn returns the stored
 * payload, openLink routes clicks to native screens, and sendNativeData asks for the unread count
 * to update. The read-all button sends the payload's "type" through ReadMsgModel, and on success
 * the page is told to refresh through nativeSendToH5.
 */
package com.quabetor.ycgj.affairs.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseH5Activity;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageCountUpdate;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSwitchEmployee;
import com.quabetor.ycgj.affairs.model.ReadMsgModel;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * 类的功能描述：任务消息列表
 */
public class MessageCenterChildActivity extends BaseH5Activity implements BaseDsBridgeApiInterface, ReadMsgModel.InfoHint {
    /**
     * The hashCode suffix lets log lines from several open instances be told apart.
     */
    private String TAG = "MessageCenterChildActivity:  " + this.hashCode();
    /**
     * The payload of the message that opened this page. getDataAsyn hands it to the page, and the
     * read-all button reads its "type" field.
     */
    private Object h5JsonData;
    private ReadMsgModel readMsgModel;
    private String h5Title;
    private String h5Url;


    @Override
    protected void initData() {
        super.initData();
        // webView, titleBar and rlvFather are inherited from BaseH5Activity. The loading overlay
        // is attached to rlvFather before any show call.
        LoadingUtils.getInstance().initLoading(this, rlvFather);
        readMsgModel = new ReadMsgModel(this);

        H5ParseBean h5ParseBean = H5ParseUtil.parsing(getIntent().getStringExtra("INTENT_H5_MESSAGE")); //接受到原始消息后，进行解析
        h5Title = h5ParseBean.h5Title;
        h5Url = h5ParseBean.h5Url;
        h5JsonData = h5ParseBean.h5JsonData;
        titleBar.setTitleContent(h5Title);

        // h5Url is a path relative to the driver H5 base. For example, a base ending in "/" plus
        // "msgList" gives the full page address.
        String url = Constants.getDriverH5UIUrl() + h5Url;
        //第一步：注册 api
        webView.addJavascriptObject(new BaseDsBridgeApi(this, this), "");
        //第二步：加载 URL
        webView.loadUrl(url);
        titleBar.setRightText("全部已读");
        titleBar.setRightTextVisible(true);
    }


    @Override
    protected void initListener() {
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        }, new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                LoadingUtils.getInstance().show(MessageCenterChildActivity.this, 4);
                //当前页面中获取消息列表 type
                try {
                    // The payload's text must be JSON with an integer "type". Otherwise the
                    // JSONException is printed and no request is sent.
                    JSONObject jsonObject = new JSONObject(h5JsonData.toString());
                    int type = jsonObject.getInt("type");
                    readMsgModel.readMsgRequest("", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 第一步：h5获取 native 设备的 token，此页面不做处理
     *
     * @param info H5 传入的参数
     */
    @Override
    public void setToken(Object info) {

    }

    //打开链接，跳转到下一页面。
    @Override
    public void openLink(Object info) {
        // Bridge clicks use the same format as the INTENT_H5_MESSAGE extra, so they are parsed the
        // same way.
        H5ParseBean h5ParseBean = H5ParseUtil.parsing(info.toString());

        // carrierType defaults to 1 when it is not stored. Only a value of 2 enables the
        // landing-page routes below.
        int carrierType = SPUtil.instance().getIntKey("carrierType", 1);
        if (carrierType == 2) { //员工

            // The marker "isLandingPage" means the payload holds a category key in "url" and extra
            // data in "extras". Both must be present, or nothing is routed.
            if (h5ParseBean.h5Url.equals("isLandingPage")) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(h5ParseBean.h5JsonData));
                    String url = jsonObject.getString("url");
                    String extras = jsonObject.getString("extras");
                    if ("预警_年检即将过期_员工版".equals(url)) {
                        ARouter.getInstance().build("/componentEmployee/EmployeeCarMessageActivity").navigation();

                    } else if ("预警_年检已过期_员工版".equals(url)) {
                        ARouter.getInstance().build("/componentEmployee/EmployeeCarMessageActivity").navigation();

                    } else if ("预警_驾驶证即将过期_员工版".equals(url)) {
                        ARouter.getInstance().build("/componentEmployee/EmployeePersonMsgActivity").navigation();

                    } else if ("预警_驾驶证已过期_员工版".equals(url)) {
                        ARouter.getInstance().build("/componentEmployee/EmployeePersonMsgActivity").navigation();

                    } else if (url.equals("预警_发车滞留预警_运单")) {
                        // Waybill warnings do not open a new screen. They post
                        // EventBusSwitchEmployee(1) and close this page.
                        EventBus.getDefault().post(new EventBusSwitchEmployee(1));
                        finish();

                    } else if (url.equals("预警_到货延误预警_运单")) {
                        EventBus.getDefault().post(new EventBusSwitchEmployee(1));
                        finish();

                    } else if (url.equals("预警_到货滞留预警_到货")) {
                        EventBus.getDefault().post(new EventBusSwitchEmployee(1));
                        finish();

                    } else if (url.equals("预警_交车单未上传预警_交车")) {
                        EventBus.getDefault().post(new EventBusSwitchEmployee(1));
                        finish();

                    } else if (url.equals("通知_交车单驳回_交车")) {
                        try {
                            // extras is a nested JSON string. All four ids are required, and any
                            // failure is only logged.
                            JSONObject json = new JSONObject(extras);
                            String waybillId = json.getString("waybillId");
                            String waybillNo = json.getString("waybillNo");
                            String waybillCarId = json.getString("waybillCarId");
                            String srcCarId = json.getString("srcCarId");
                            ARouter.getInstance().build("/componentEmployee/DeliveryPicActivity").withString("waybillId", waybillId).withString("waybillNo", waybillNo).withString("srcCarId", srcCarId).withString("waybillCarId", waybillCarId).navigation();

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, ",pushLandingPage: 解析异常或其他异常");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        //消息详情，由native 解析，把消息参数传入到另外的详情页面。
        if (h5ParseBean.h5Url.equals("messageDetail")) {
            Intent intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", info.toString());
            startActivity(intent);
        }

    }


    /**
     * 第三步: H5 请求关闭当前页面，此页面不做处理。
     */
    @Override
    public void close(Object info) {

    }

    /**
     * 第四步：H5 请求关闭并回调，此页面不做处理。
     */
    @Override
    public void closeWithCallback(Object info) {

    }


    /**
     * 第五步：native 获取 H5 缓存数据，此页面不做处理
     */

    @Override
    public void getNativeCache(Object info, CompletionHandler<Object> handler) {


    }

    /**
     * 第六步：H5给Native发日志，此页面不做处理
     */
    @Override
    public void sendToLog(Object info) {

    }

    /**
     * 第七步：H5 给 native 发指令，请求native数据
     */
    @Override
    public void getDataAsyn(Object info, CompletionHandler<Object> handler) {
        // The info argument is ignored. The page always receives the stored payload run through
        // SendH5Model, or an empty string when there is no payload.
        SendH5Model sendH5Model = new SendH5Model();
        LogUtil.i(TAG, ",getDataAsyn: " + h5JsonData.toString());
        if (h5JsonData != null) {
            handler.complete(sendH5Model.sendH5(h5JsonData));
        } else {
            handler.complete(sendH5Model.sendH5(""));
        }

    }

    /**
     * 第八步：通知更新未读数量
     */
    @Override
    public void sendNativeData(Object info) {
        // The info argument is ignored. The page calling this only triggers an unread-count update
        // event.
        EventBus.getDefault().post(new EventBusMessageCountUpdate());
    }

    @Override
    protected void getViewOnClick(int id) {
    }

    /**
     * 修改全部已读请求回调
     */
    @Override
    public void readSuccessInfo(BaseBean bean) {
        LoadingUtils.getInstance().show(MessageCenterChildActivity.this, 0);
        // On code 1, the count update is posted first, and then the page's nativeSendToH5 handler
        // receives {"messageRead":1} so it reloads its list. The page's return value is only
        // logged.
        if (bean.body.code == 1) {
            mToast("全部已读成功");
            EventBus.getDefault().post(new EventBusMessageCountUpdate());
            //刷新消息列表
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("messageRead", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //方法名：nativeSendToH5  h5刷新消息列表
            webView.callHandler("nativeSendToH5", new Object[]{jsonObject}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, "listRefresh,onValue: " + retValue);
                }
            });

        } else {
            mToast(bean.body.msg);
        }
    }

    @Override
    public void readFailedInfo(ApiException e) {
        // Both callbacks reset the loading state set by the read-all button before showing a
        // message.
        LoadingUtils.getInstance().show(MessageCenterChildActivity.this, 0);
        mToast(e.message);
    }
}
