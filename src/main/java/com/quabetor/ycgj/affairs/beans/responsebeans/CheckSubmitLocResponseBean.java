/*
 * Wraps a code and message around a response whose enable flag and errMsg carry the check result.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;

/**
 * 检查能不能提交最新的司机上报位置的bean
 */
public class CheckSubmitLocResponseBean implements Serializable {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            /**
             * A primitive boolean, so it reads false until set.
             */
            public boolean enable;
            public String errMsg;
        }
    }
}
