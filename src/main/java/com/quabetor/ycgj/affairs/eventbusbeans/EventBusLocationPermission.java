/*
 * EventBus event carrying a container id and an index; the constructor takes containerId first,
 * then index.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 定位权限
 */
public class EventBusLocationPermission {

    public EventBusLocationPermission(int containerId, int index) {
        this.index = index;
        this.containerId = containerId;
    }

    public int index;
    public int containerId;
}
