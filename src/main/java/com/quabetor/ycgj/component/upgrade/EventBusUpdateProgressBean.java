package com.quabetor.ycgj.component.upgrade;

/**
 * 下载安装包的进度事件：index 1 = 进度(0-100)，2 = 下载完成
 */
public class EventBusUpdateProgressBean {
    private int index;
    private int progress;

    public EventBusUpdateProgressBean(int index, int progress) {
        this.index = index;
        this.progress = progress;
    }

    public int getIndex() {
        return index;
    }

    public int getProgress() {
        return progress;
    }
}
