package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 修改范围半径成功后，发消息刷新车辆半径信息
 */
public class EventBusUpdateFeedbackRadius {
}
