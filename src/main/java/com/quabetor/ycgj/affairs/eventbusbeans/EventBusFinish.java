package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 发送给H5：任务完成，刷新待完成任务列表
 */
public class EventBusFinish {

    /**
     * driverId stays null with this constructor, so subscribers must allow a null driverId.
     */
    public EventBusFinish(int type) {
        this.type = type;
    }

    //类型一：停车任务     类型二：加油任务     类型三：员工提交申请      类型四：员工提交其他事务申请    类型五：员工信息桩申请 type==6 信息桩
    public int type = 1;

    //停车任过完成
    public String driverId;

    /**
     * Used when a parking task finishes for a given driver.
     */
    public EventBusFinish(int type, String driverId) {
        this.type = type;
        this.driverId = driverId;
    }
}
