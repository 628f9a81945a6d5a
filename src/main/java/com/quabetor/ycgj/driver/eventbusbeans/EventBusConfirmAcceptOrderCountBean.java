/*
 * Immutable event carrying one int count, fixed at construction and read through getCount.
 */
package com.quabetor.ycgj.driver.eventbusbeans;

public class EventBusConfirmAcceptOrderCountBean {

    private  final int count;

    public EventBusConfirmAcceptOrderCountBean(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
