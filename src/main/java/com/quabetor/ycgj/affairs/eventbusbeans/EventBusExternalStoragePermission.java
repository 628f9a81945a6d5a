package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 存储权限已获得，containerId 为申请方的 hashCode
 */
public class EventBusExternalStoragePermission {

    public EventBusExternalStoragePermission(int containerId) {
        this.containerId = containerId;
    }

    public int containerId;
}
