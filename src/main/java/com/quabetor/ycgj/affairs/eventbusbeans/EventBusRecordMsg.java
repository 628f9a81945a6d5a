/*
 * EventBus event holding a recording's file URL, name and total time, all strings, set in that
 * constructor order.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 发送给H5的录音文件路径
 */
public class EventBusRecordMsg {

    public EventBusRecordMsg(String fileUrl, String fileName, String totalTime) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.totalTime = totalTime;
    }

    //音频文件地址
    public String fileUrl;
    //音频文件名
    public String fileName;
    //音频时间(单位：毫秒、毫秒)
    public String totalTime;
}
