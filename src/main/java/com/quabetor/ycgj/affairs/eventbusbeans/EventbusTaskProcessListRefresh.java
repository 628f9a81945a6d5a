package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 保修任务处理中点击继续保修后刷新处理中列表
 */
public class EventbusTaskProcessListRefresh {
}
