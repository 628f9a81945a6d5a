package com.quabetor.ycgj.affairs.activity;

/**
 * 公告详情（H5），与消息详情同样由 INTENT_H5_MESSAGE 指定页面和数据
 */
public class NoticeDetailActivity extends MessageDetailActivity {
}
