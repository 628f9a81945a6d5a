package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 上传位置提交的数据
 */
public class EventBusLocationReceiverMessage {
}
