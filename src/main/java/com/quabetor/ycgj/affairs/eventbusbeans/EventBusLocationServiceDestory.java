package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 表示销毁后台服务
 */
public class EventBusLocationServiceDestory {
}
