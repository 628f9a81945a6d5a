/*
 * A lazily created singleton that sets the JPush alias and tags for this device through a Handler.
 * setTag records the tag and posts MSG_SET_TAGS. handlerMessage then calls setAliasAndTags, using
 * the stored tag as the alias and the message's set as the tags. When the result is 6002 and the
 * network is up, the callback reposts the same set after one minute. JPushApplication must be
 * registered first, because both the callback and handlerMessage reach its Application.
 */
package com.quabetor.ycgj.affairs.jpush.receiver;

import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quabetor.ycgj.affairs.jpush.JPushApplication;
import com.quabetor.ycgj.affairs.jpush.utils.JPHandlerUtils;
import com.quabetor.ycgj.affairs.utils.NetUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 推送相关设置
 */

public class PushMessage implements JPHandlerUtils.OnReceiveMessageListener {


    /**
     * 设置tag alias 的回调messageFlag
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * 设置tag的回调messageFlag
     */
    private static final int MSG_SET_TAGS = 1002;

    private JPHandlerUtils.HandlerHolder mHandler = new JPHandlerUtils.HandlerHolder(this);

    /**
     * Read again on every handled message, including delayed retries, so a later setTag changes
     * the alias that a pending retry sends.
     */
    private String currentTag;

    private static PushMessage instance;

    /**
     * The instance is created on the first call. The second null check inside the lock keeps two
     * racing threads from each building one.
     */
    public static PushMessage getInstance() {
        if (instance == null) {
            synchronized (PushMessage.class) {
                if (instance == null) {
                    instance = new PushMessage();
                }
            }
        }
        return instance;
    }

    /**
     * 设置当前tag, 用于初始化过度
     */
    public void setTag(String tag) {
        // A null tag is ignored and leaves the previous tag and any pending retry as they were.
        if (tag == null) {
            return;
        }
        currentTag = tag;
        // An insertion-ordered set holding only this one tag, sent as the message object.
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(tag);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    /**
     * 设置回调 , 设置设备别名 和 标签用的
     */
    private final TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String token, Set<String> tagResult) {
            switch (responseCode) {
                case 6002:  //失败
                    if (NetUtils.isConnected(JPushApplication.getApplication().getApplicationContext())) {
                        //1分钟后重试
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tagResult), 1000 * 60);
                    }
                    break;
                case 0: // 成功
                    break;
            }
        }
    };

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SET_TAGS://如果是标签处理
                // msg.obj is cast without a check. In this class only Set<String> values are
                // posted with MSG_SET_TAGS.
                JPushInterface.setAliasAndTags(JPushApplication.getApplication().getApplicationContext(),
                        currentTag,  //设备别名
                        (Set<String>) msg.obj,
                        callback);
                break;
        }

    }
}
