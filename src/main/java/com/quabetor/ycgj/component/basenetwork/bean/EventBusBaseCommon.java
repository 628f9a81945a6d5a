package com.quabetor.ycgj.component.basenetwork.bean;

/**
 * 通用事件，index 999 = 需重新登录 (msg 为服务端提示)
 */
public class EventBusBaseCommon {
    private int index;
    private String msg;

    public EventBusBaseCommon(int index) {
        this.index = index;
    }

    public EventBusBaseCommon(int index, String msg) {
        this.index = index;
        this.msg = msg;
    }

    public int getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }
}
