/*
 * Handles JPush broadcasts. Each intent is copied into a JPushBean according to its action string,
 * and every broadcast posts an EventBusMessageCountUpdate. Only an opened notification goes
 * further: processBusiness reads a pushType from the notification's extra JSON and starts
 * SlideMainActivity with a type number chosen from it.
 */
package com.quabetor.ycgj.affairs.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabetor.ycgj.affairs.activity.SlideMainActivity;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusMessageCountUpdate;
import com.quabetor.ycgj.affairs.jpush.beans.JPushBean;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        JPushBean pushBean = new JPushBean();
        pushBean.setActionType(intent.getAction());
        pushBean.setBundle(bundle);
        // The extra defaults to false when the intent does not carry it.
        boolean isConnected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        pushBean.setConnected(isConnected);
        String action = intent.getAction();
        LogUtil.d(TAG, intent.getAction());
        // 消息数量发生变化,发送监听
        EventBus.getDefault().post(new EventBusMessageCountUpdate());

        // Actions are matched as plain strings. An action not listed here leaves the bean as
        // filled above, and nothing more happens.
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            //注册成功, 会得到分配的唯一的id
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // The registration id is stored in the bean's title field.
            pushBean.setTitle(regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            // 收到自定义消息
            String title = bundle.getString("cn.jpush.android.EXTRA");
            pushBean.setTitle(title);

            String message = bundle.getString("cn.jpush.android.MESSAGE");
            pushBean.setContent(message);
            LogUtil.i(TAG, ",onReceive: 消除");


        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            //收到通知消息
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            // Turned into text to fit the bean's string id, e.g. 12 becomes "12". Bundle.getInt
            // gives 0 when the key is absent, which becomes "0".
            String id = "" + notifactionId;
            pushBean.setId(id);

            String title = bundle.getString("cn.jpush.android.EXTRA");
            pushBean.setTitle(title);

            String content = bundle.getString("cn.jpush.android.ALERT");
            pushBean.setContent(content);
            LogUtil.i(TAG, ",onReceive: 消除222");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            //通知事件被打开
            String title = bundle.getString("cn.jpush.android.EXTRA");
            pushBean.setTitle(title);

            // Content is the same extra string as the title. processBusiness parses this string as
            // JSON to find pushType.
            String content = bundle.getString("cn.jpush.android.EXTRA");
            pushBean.setContent(content);

            // Only this branch opens a screen. Received messages and received notifications start
            // no activity here.
            processBusiness(context, pushBean);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
            //富媒体推送回调
            String title = bundle.getString("cn.jpush.android.EXTRA");
            pushBean.setTitle(title);

            String content = bundle.getString("cn.jpush.android.EXTRA");
            pushBean.setContent(content);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
            //连接状态发生变化
        }
    }

    /**
     * Picks a SlideMainActivity type from pushType, following the inline comments. Both
     * annual-inspection warnings give 1 and both driving-licence warnings give 2. The four waybill
     * warnings give 3 and the order-taking notice gives 5. Empty content, an unknown pushType or
     * JSON that fails to parse gives 4. Example: {"pushType":"预警_驾驶证已过期_员工版"} matches the fourth
     * branch and opens type 2.
     */
    private void processBusiness(Context context, JPushBean pushBean) {
        LogUtil.d(TAG, pushBean.getContent());
        if (pushBean == null || TextUtils.isEmpty(pushBean.getContent())) {//类型还不知道,先打开主页把
            openSlideMainActivity(null, context, 4);
        } else {
            String message = pushBean.getContent();

            try {
                JSONObject jsonObject = new JSONObject(message);
                // getString throws JSONException when the key is missing, which also ends in the
                // type 4 fallback in the catch block.
                String pushType = jsonObject.getString("pushType");
                LogUtil.d(TAG, "pushType=" + pushType);
                if (pushType.equals("预警_年检即将过期_员工版")) {//员工端资料即将过期,年检证
                    openSlideMainActivity(null, context, 1);
                } else if (pushType.equals("预警_年检已过期_员工版")) {//年检证过期
                    openSlideMainActivity(null, context, 1);
                } else if (pushType.equals("预警_驾驶证即将过期_员工版")) {//驾驶证即将过期
                    openSlideMainActivity(null, context, 2);
                } else if (pushType.equals("预警_驾驶证已过期_员工版")) {//驾驶证已过期
                    openSlideMainActivity(null, context, 2);
                } else if (pushType.equals("预警_发车滞留预警_运单")) {//运单发车滞留
                    openSlideMainActivity(null, context, 3);
                } else if (pushType.equals("预警_到货延误预警_运单")) {//运单到货延误
                    openSlideMainActivity(null, context, 3);
                } else if (pushType.equals("预警_到货滞留预警_到货")) {//运单到货滞留
                    openSlideMainActivity(null, context, 3);
                } else if (pushType.equals("预警_交车单未上传预警_交车")) {//交车单未上传
                    openSlideMainActivity(null, context, 3);
                } else if (pushType.equals("通知_派单接单_物流接单提醒")) {//接单
                    openSlideMainActivity(null, context, 5);
                } else {
                    openSlideMainActivity(null, context, 4);
                }
            } catch (JSONException e) {
                //类型还不知道,先打开主页把
                openSlideMainActivity(null, context, 4);
                e.printStackTrace();
            }
        }

    }


    public void openSlideMainActivity(Intent intent, Context context, int type) {
        Intent intent2 = new Intent(context, SlideMainActivity.class);
        // The context here is the receiver's, not an Activity. Starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP brings an existing
        // SlideMainActivity in that task forward by removing the screens above it.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//在新任务栈中打开,并清除其上的页面
        // The chosen type travels as an int extra under the key "type".
        intent2.putExtra("type", type);
        context.startActivity(intent2);
    }
}
