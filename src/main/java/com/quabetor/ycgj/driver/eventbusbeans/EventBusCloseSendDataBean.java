/*
 * Event holding one untyped payload object, assigned once when constructed.
 */
package com.quabetor.ycgj.driver.eventbusbeans;

public class EventBusCloseSendDataBean {
    public EventBusCloseSendDataBean(Object msg) {
        object = msg;
    }

    public Object object;
}
