package com.quabetor.ycgj.affairs.beans.responsebeans;

/**
 * H5 通过 getHtmlToken 传给原生的 token 和状态码
 */
public class WebViewBean {

    public String token;
    public String code;
    public String msg;
}
