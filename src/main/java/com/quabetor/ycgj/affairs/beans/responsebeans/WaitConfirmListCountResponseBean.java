package com.quabetor.ycgj.affairs.beans.responsebeans;

/**
 * 待确认运单数（confirmOrder/getWaitConfirmListCount）
 */
public class WaitConfirmListCountResponseBean {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public int waitConfirmListCount;
        }
    }
}
