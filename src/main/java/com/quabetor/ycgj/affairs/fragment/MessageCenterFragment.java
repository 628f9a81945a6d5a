/*
 * Hosts the message center H5 page in a WebView and bridges it to native code. initView sets up
 * the title bar from the hideTitle argument. initData creates the read model, the loading view and
 * the JavaScript bridge, then loads the message page. initListener wires the read-all text and the
 * two-tab switch; tab clicks post EventBusMessageBean, and onEventMainThread, subscribed to that
 * event, loads either the message or the announcement page. The read-all request reports back
 * through readSuccessInfo or readFailedInfo, while H5 calls arrive through the bridge methods,
 * with openLink routing links to native screens.
 */
package com.quabetor.ycgj.affairs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.MessageCenterChildActivity;
import com.quabetor.ycgj.affairs.activity.MessageDetailActivity;
import com.quabetor.ycgj.affairs.activity.NoticeDetailActivity;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseH5Fragment;
import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApi;
import com.quabetor.ycgj.affairs.dsbridge.BaseDsBridgeApiInterface;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageCountUpdate;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusSwitchEmployee;
import com.quabetor.ycgj.affairs.model.ReadMsgModel;
import com.quabetor.ycgj.affairs.model.SendH5Model;
import com.quabetor.ycgj.affairs.url.DriverH5Url;
import com.quabetor.ycgj.affairs.utils.H5ParseUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

public class MessageCenterFragment extends BaseH5Fragment implements ReadMsgModel.InfoHint, BaseDsBridgeApiInterface {

    private static final String TAG = "MessageCenterFragment";
    /**
     * Null until initData runs; readAllMsg depends on it.
     */
    private ReadMsgModel readMsgModel;
    /**
     * Read from the "hideTitle" argument in initView; stays false when there are no arguments or
     * the key is absent, which shows the title bar.
     */
    private boolean hideTitle = false;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            hideTitle = bundle.getBoolean("hideTitle");
        }

        // When hidden, the whole bar is gone, so the read-all text and tab switch cannot be used
        // from this fragment.
        if (hideTitle) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftImage(TitleBarView.LEFT_ICON_PERSON);
            // The left icon and text stay hidden; only the read-all text and the tab switch are
            // shown.
            titleBar.setLeftIconVisible(false);
            titleBar.setLeftTextVisible(false);
            titleBar.setRightText("全部已读");
            titleBar.setRightTextVisible(true);

            titleBar.setSwitchLayoutVisible(true);

        }

    }


    @Override
    protected void initData() {
        super.initData();
        // The model reports back to this fragment through readSuccessInfo and readFailedInfo.
        readMsgModel = new ReadMsgModel(this);
        // Attaches the loading view to rlv_father; the later show calls with 4 and 0 act on this
        // loading view.
        LoadingUtils.getInstance().initLoading(getActivity(), rlv_father);
        // Registers the bridge under the empty namespace, so H5 calls its methods by plain names;
        // BaseDsBridgeApi is given this fragment as its BaseDsBridgeApiInterface.
        webView.addJavascriptObject(new BaseDsBridgeApi(getActivity(), this), "");

        // The bridge is added before the page loads, so the page can reach native methods as soon
        // as it runs.
        openMessageH5();
    }

    private void openMessageH5() {
        webView.loadUrl(DriverH5Url.getMessageCenter());
    }

    //<editor-fold desc="页面显示的情况处理">

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            //不在最前端界面显示
            LogUtil.i(TAG,",onHiddenChanged: 不在最前端界面显示");
        } else {
            //重新显示到最前端中
            LogUtil.i(TAG,",onHiddenChanged: 重新显示到最前端中");
            // Reloads whichever page is current, message or announcement, so the page shows fresh
            // data after being hidden.
            webView.reload();
        }

    }

    //</editor-fold>


    private void openAnnouncementH5() {
        webView.loadUrl(DriverH5Url.getNoticeCenter());
    }

    @Override
    protected void initListener() {
        // The left button does nothing; the right button, the read-all text, starts readAllMsg.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }
        }, new TitleBarView.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                readAllMsg();
            }
        });

        // A second overload that registers the listener for the two-tab switch.
        titleBar.setOnButtonClickListener(new TitleBarView.OnSwitchLayoutClickListener() {
            @Override
            public void onSwitchLayoutButtonClick(View view, int switchIndex) {

                // Branches on the clicked view id, not on switchIndex.
                int viewId = view.getId();
                if (viewId == R.id.title_switch_left) {
                    // The left tab keeps the read-all text visible and the right tab hides it;
                    // styles -2 and -1 are passed as TitleBarView takes them.
                    titleBar.setSwitchStyle(-2);
                    titleBar.setRightTextVisible(true);

                    // The fragment posts the event instead of calling openMessageH5 itself;
                    // onEventMainThread receives status 1 and loads the message page, and EventBus
                    // also delivers it to every other subscriber of this type.
                    EventBus.getDefault().post(new EventBusMessageBean(1));
                } else if (viewId == R.id.title_switch_right) {
                    titleBar.setSwitchStyle(-1);
                    titleBar.setRightTextVisible(false);

                    // Status 2 leads onEventMainThread to the announcement page.
                    EventBus.getDefault().post(new EventBusMessageBean(2));
                }

            }
        });
    }


    //<editor-fold desc="全部已读接口处理">

    @Override
    public void readSuccessInfo(BaseBean baseBean) {
        // Calls show with argument 0, versus 4 when the request started; readFailedInfo makes the
        // same call.
        LoadingUtils.getInstance().show(getActivity(), 0);

        // Code 1 takes the success path; any other code only shows the server's msg.
        if (baseBean.body.code == 1) {
            //全部已读成功
            EventBus.getDefault().post(new EventBusMessageCountUpdate());
            mToast("全部已读成功");

            // Builds {"messageRead":1}; put cannot fail for this non-null key, so the catch only
            // satisfies the checked exception.
            JSONObject contentMap = new JSONObject();
            try {
                contentMap.put("messageRead", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends the object to the page's nativeSendToH5 handler; the page's return value is
            // only logged.
            webView.callHandler("nativeSendToH5", new Object[]{contentMap}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    LogUtil.i(TAG, "listRefresh,onValue: " + retValue);
                }
            });
        } else {
            mToast(baseBean.body.msg);
        }
    }

    @Override
    public void readFailedInfo(ApiException exception) {
        // Same loading call as on success, then the exception message is shown.
        LoadingUtils.getInstance().show(getActivity(), 0);

        mToast(exception.message);
    }
    //</editor-fold>


    //<editor-fold desc="H5消息跳转">

    @Override
    public void openLink(Object msg) {

        //h5Url落地页
        //isLandingPage==落地页


        H5ParseBean h5ParseBean = H5ParseUtil.parsing(msg.toString());

        //推送的落地页
        if (h5ParseBean.h5Url.equals("isLandingPage")) {

            // Both "url" and "extras" are required even for types that never use extras; if either
            // is missing, getString throws and the outer catch skips every navigation for this
            // link.
            try {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(String.valueOf(h5ParseBean.h5JsonData));
                String typeId = jsonObject.getString("url");
                String extras = jsonObject.getString("extras");

                // The first two alert types open the car message screen and the next two open the
                // personal message screen, without extras; a typeId that matches no branch does
                // nothing.
                if ("预警_年检即将过期_员工版".equals(typeId)) {
                    ARouter.getInstance().build("/componentEmployee/EmployeeCarMessageActivity").navigation();
                } else if ("预警_年检已过期_员工版".equals(typeId)) {
                    ARouter.getInstance().build("/componentEmployee/EmployeeCarMessageActivity").navigation();
                } else if ("预警_驾驶证即将过期_员工版".equals(typeId)) {
                    ARouter.getInstance().build("/componentEmployee/EmployeePersonMsgActivity").navigation();
                } else if ("预警_驾驶证已过期_员工版".equals(typeId)) {
                    ARouter.getInstance().build("/componentEmployee/EmployeePersonMsgActivity").navigation();
                } else if (typeId.equals("预警_发车滞留预警_运单")) {

                    // These four alert types open no screen; each posts EventBusSwitchEmployee
                    // with status 1.
                    EventBus.getDefault().post(new EventBusSwitchEmployee(1));

                } else if (typeId.equals("预警_到货延误预警_运单")) {

                    EventBus.getDefault().post(new EventBusSwitchEmployee(1));

                } else if (typeId.equals("预警_到货滞留预警_到货")) {

                    EventBus.getDefault().post(new EventBusSwitchEmployee(1));

                } else if (typeId.equals("预警_交车单未上传预警_交车")) {

                    EventBus.getDefault().post(new EventBusSwitchEmployee(1));

                } else if (typeId.equals("通知_交车单驳回_交车")) {
                    try {
                        // extras is itself a JSON string and all four ids are required; a parse
                        // failure is caught here, so only this navigation is skipped and a log
                        // line is written.
                        JSONObject jsonObjectData = new JSONObject(extras);
                        String waybillId = jsonObjectData.getString("waybillId");
                        String waybillNo = jsonObjectData.getString("waybillNo");
                        String waybillCarId = jsonObjectData.getString("waybillCarId");
                        String srcCarId = jsonObjectData.getString("srcCarId");

                        // Passes the four ids as string extras to DeliveryPicActivity.
                        ARouter.getInstance().build("/componentEmployee/DeliveryPicActivity")
                                .withString("waybillId", waybillId)
                                .withString("waybillNo", waybillNo)
                                .withString("srcCarId", srcCarId)
                                .withString("waybillCarId", waybillCarId)
                                .navigation();

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i(TAG, ",pushLandingPage: 解析异常或其他异常");
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // These are separate ifs, but h5Url can equal only one of the compared strings, so at most
        // one branch runs; each target gets the raw, unparsed message string under
        // INTENT_H5_MESSAGE.
        if (h5ParseBean.h5Url.equals("messageDetail")) {
            //消息二级页面
            Intent intent = new Intent(getMyActivity(), MessageDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("messageCenterChild")) {
            //消息二级页面
            Intent intent = new Intent(getMyActivity(), MessageCenterChildActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }

        if (h5ParseBean.h5Url.equals("noticeDetail")) {
            //公告二级页面
            Intent intent = new Intent(getMyActivity(), NoticeDetailActivity.class);
            intent.putExtra("INTENT_H5_MESSAGE", msg.toString());
            startActivity(intent);
        }

    }
    //</editor-fold>


    //<editor-fold desc="H5传到native">
    @Override
    protected void getViewOnClick(int v) {

    }

    /**
     * close, setToken, sendToLog and closeWithCallback are empty, so those H5 calls have no effect
     * on this page.
     */
    @Override
    public void close(Object msg) {

    }

    @Override
    public void setToken(Object msg) {

    }

    @Override
    public void sendToLog(Object msg) {

    }

    @Override
    public void closeWithCallback(Object msg) {

    }

    @Override
    public void getDataAsyn(Object msg, CompletionHandler<Object> handler) {

        LogUtil.i(TAG, ",getDataAsyn: " + msg);
        // Answers the page at once through the handler with SendH5Model's result for an empty
        // string; msg is only logged.
        handler.complete(new SendH5Model().sendH5(""));
    }

    @Override
    public void getNativeCache(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void sendNativeData(Object msg) {
        // H5 calling sendNativeData only triggers a message count refresh; the payload is ignored.
        EventBus.getDefault().post(new EventBusMessageCountUpdate());

    }

    //</editor-fold>


    //<editor-fold desc="全部已读">
    public void readAllMsg() {

        // Shows loading with argument 4, which either result callback later changes with 0;
        // readMsgRequest gets an empty string and -1 for the read-all call.
        LoadingUtils.getInstance().show(getActivity(), 4);
        readMsgModel.readMsgRequest("", -1);
    }

    //</editor-fold>


    //<editor-fold desc="EventBus">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageBean bean) {
        // Runs on the main thread because it loads a URL into the WebView; status 1 loads
        // messages, and any other status, 2 included, loads announcements.
        if (bean.status == 1) {
            openMessageH5();
        } else {
            openAnnouncementH5();
        }
    }

    //</editor-fold>


}
