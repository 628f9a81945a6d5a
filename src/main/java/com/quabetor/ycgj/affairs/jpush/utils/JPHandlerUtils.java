package com.quabetor.ycgj.affairs.jpush.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 推送设置用的 Handler：以弱引用持有监听者，消息交给监听者处理
 */
public class JPHandlerUtils {

    public static class HandlerHolder extends Handler {
        private final WeakReference<OnReceiveMessageListener> mListenerWeakReference;

        public HandlerHolder(OnReceiveMessageListener listener) {
            super(Looper.getMainLooper());
            mListenerWeakReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener listener = mListenerWeakReference.get();
            if (listener != null) {
                listener.handlerMessage(msg);
            }
        }
    }

    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }
}
