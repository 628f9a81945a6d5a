package com.quabetor.ycgj.affairs.jpush.utils;

import com.quabetor.ycgj.component.commonutils.HandlerUtils;

/**
 * 推送设置用的 Handler：即 HandlerUtils 的 HandlerHolder 与 OnReceiveMessageListener
 */
public class JPHandlerUtils extends HandlerUtils {
}
