package com.quabetor.ycgj.affairs.jpush;

/**
 * 推送组件未注册等使用错误
 */
public class JpApiException extends RuntimeException {
    public JpApiException(String message) {
        super(message);
    }
}
