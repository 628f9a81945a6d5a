/*
 * EventBus event carrying a status; MessageCenterFragment posts it with status 1.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 用于点击消息中心的通知，给员工端H5发送切换底部导航栏的标识
 */
public class EventBusSwitchEmployee {

    public EventBusSwitchEmployee(int status) {
        this.status = status;
    }

    public int status = 1;
}
