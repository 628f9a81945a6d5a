package com.quabetor.ycgj.affairs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息队列监听服务，随主界面启动和停止（监听的工作由主界面部分补全）
 */
public class MyRabbitMQService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
