package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 保修任务已完成列表点击继续保修后刷新已完成列表
 */
public class EventBusTaskAlreadyFinishListRefresh {
}
