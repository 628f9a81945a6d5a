/*
 * EventBus event that carries one list item position, itemPos, to subscribers.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

//租车订单，待确定金额、车场沟通状态
public class EventBusConfirmList {

    public int itemPos = -1;

    public EventBusConfirmList(int itemPos) {
        this.itemPos = itemPos;
    }
}
