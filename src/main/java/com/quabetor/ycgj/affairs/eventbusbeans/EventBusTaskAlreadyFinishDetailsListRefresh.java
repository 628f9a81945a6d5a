package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 保修任务已完成详情点击继续保修后刷新已完成详情列表
 */
public class EventBusTaskAlreadyFinishDetailsListRefresh {
}
