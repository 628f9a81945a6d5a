/*
 * Event carrying one String payload, assigned in the constructor and publicly reassignable.
 */
package com.quabetor.ycgj.driver.eventbusbeans;

public class EventBusToOrderDetailstBean {
    public String object;

    public EventBusToOrderDetailstBean(String msg) {
        object = msg;
    }
}
