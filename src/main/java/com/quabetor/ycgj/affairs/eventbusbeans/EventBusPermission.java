package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 相机（及存储）权限已获得，containerId 为申请方的 hashCode
 */
public class EventBusPermission {

    public EventBusPermission(int containerId) {
        this.containerId = containerId;
    }

    public int containerId;
}
