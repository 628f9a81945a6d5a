package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 应用所需全部权限（电话状态、存储）申请结束，type 为申请方传入的类型
 */
public class EventBusAppAllPermission {

    public EventBusAppAllPermission(int type) {
        this.type = type;
    }

    public int type;
}
