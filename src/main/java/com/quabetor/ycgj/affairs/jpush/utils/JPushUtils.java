package com.quabetor.ycgj.affairs.jpush.utils;

import com.quabetor.ycgj.affairs.jpush.receiver.PushMessage;

/**
 * 推送标签设置入口
 */
public class JPushUtils {
    public static void setTag(String tag) {
        PushMessage.getInstance().setTag(tag);
    }
}
