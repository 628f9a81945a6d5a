package com.quabetor.ycgj.component.basenetwork.bean;

/**
 * 通用返回 {"body":{"code":1,"msg":"..."}}
 */
public class BaseBean {
    public BodyBean body;

    public static class BodyBean {
        public int code;
        public String msg;
    }
}
