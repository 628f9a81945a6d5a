package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 消息数量刷新
 */
public class EventBusMessageCountUpdate {
}
