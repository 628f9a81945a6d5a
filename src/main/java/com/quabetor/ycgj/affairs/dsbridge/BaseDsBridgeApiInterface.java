package com.quabetor.ycgj.affairs.dsbridge;

import wendu.dsbridge.CompletionHandler;

/**
 * DsBridge能力方法开始
 *
 */
public interface BaseDsBridgeApiInterface {
    /**
     * native 关闭webview
     *
     * @param msg
     */
    void close(Object msg);
    /**
     * webview内部处理关闭时回调native
     *
     * @param msg
     */
    void closeWithCallback(Object msg);
 /**
     * 打开链接
     * @param msg
     */
     void openLink(Object msg);

     /**
      * native数据传到web
      * @param msg
      */
     void sendNativeData(Object msg);

     /**
      * js交互日志
      * @param msg
      */
     void sendToLog(Object msg);

     /**
      * 保存token
      * @param msg
      */
     void setToken(Object msg);
    /**
     * Native数据 获取web信息
     *
     * @param msg
     * @param handler
     */
     void getDataAsyn(Object msg, CompletionHandler<Object> handler);


    /**
     * native缓存数据 获取web信息
     *
     * @param msg
     * @param handler
     */
    void getNativeCache(Object msg, CompletionHandler<Object> handler);

}
