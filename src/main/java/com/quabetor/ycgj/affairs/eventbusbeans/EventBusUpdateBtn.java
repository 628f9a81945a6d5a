/*
 * EventBus event carrying one int status for the responsibility page.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 员工端，我的责任页面
 */
public class EventBusUpdateBtn {

    public EventBusUpdateBtn(int status) {
        this.status = status;
    }

    public int status = 1;
}
