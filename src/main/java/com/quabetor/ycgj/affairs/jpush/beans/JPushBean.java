package com.quabetor.ycgj.affairs.jpush.beans;

import android.os.Bundle;

/**
 * 极光推送广播的内容 (MyReceiver 按 action 填写)
 */
public class JPushBean {
    private String actionType;
    private Bundle bundle;
    private boolean connected;
    private String title;
    private String content;
    private String id;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
