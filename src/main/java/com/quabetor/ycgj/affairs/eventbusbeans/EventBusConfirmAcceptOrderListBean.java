package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 员工端：待接单列表接单成功,刷新列表
 */
public class EventBusConfirmAcceptOrderListBean {
}
