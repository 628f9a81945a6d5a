package com.quabetor.ycgj.component.basenetwork.exception;

/**
 * 请求失败：网络、HTTP、解析错误，或服务端返回的 body.code 不为 1 (code / message 为服务端的 code / msg)
 */
public class ApiException extends Exception {
    public int code;
    public String message;

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
