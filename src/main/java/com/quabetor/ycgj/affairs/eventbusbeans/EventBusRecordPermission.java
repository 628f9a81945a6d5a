/*
 * EventBus event carrying only the container id tied to recording permission.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 录音权限
 */
public class EventBusRecordPermission {
    public EventBusRecordPermission(int containerId) {
        this.containerId = containerId;
    }

    public int containerId=0;
}
