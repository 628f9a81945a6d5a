package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 任务页提示条：是否显示及显示内容
 */
public class EventbusTaskHint {

    public EventbusTaskHint(boolean show, String content) {
        this.show = show;
        this.content = content;
    }

    private boolean show;
    private String content;

    public boolean isShow() {
        return show;
    }

    public String getContent() {
        return content;
    }
}
