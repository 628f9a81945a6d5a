package com.quabetor.ycgj.affairs.beans.responsebeans;

/**
 * 未读消息数（my/unReadMessageNum）
 */
public class MsgCountResponseBean {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public int unReadTotal;
        }
    }
}
