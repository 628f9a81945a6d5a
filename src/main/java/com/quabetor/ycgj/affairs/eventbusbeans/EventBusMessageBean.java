/*
 * EventBus event whose status picks the tab: 1 messages, others announcements.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 员工端：切换了我的消息页面
 */
public class EventBusMessageBean {

    public EventBusMessageBean(int status) {
        this.status = status;
    }

    public int status = 1;
}
