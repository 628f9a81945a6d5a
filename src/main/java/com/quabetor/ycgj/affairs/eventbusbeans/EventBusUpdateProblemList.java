/*
 * EventBus event carrying one int businessType, which its only constructor sets.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

public class EventBusUpdateProblemList {

    //提交故障成功，发送到H5刷新列表
    //businessType = 1 保修
    public EventBusUpdateProblemList(int businessType) {
        this.businessType = businessType;
    }

    public int businessType = 1;
}
