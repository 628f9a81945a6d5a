/*
 * Event that carries one arbitrary payload object, set in its constructor.
 */
package com.quabetor.ycgj.driver.eventbusbeans;

public class EventBusCloseCheckCarBean {
    public EventBusCloseCheckCarBean(Object msg) {
        object = msg;
    }

    public Object object;
}
