package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 任务数量统计：type 1 待确认，2 进行中，3 已完成；number 为数量
 */
public class EventbusTaskStatistics {

    public EventbusTaskStatistics(int type, int number) {
        this.type = type;
        this.number = number;
    }

    private int type;
    private int number;

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }
}
