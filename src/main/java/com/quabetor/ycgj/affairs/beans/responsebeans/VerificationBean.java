package com.quabetor.ycgj.affairs.beans.responsebeans;

/**
 * 获取验证码（getCaptcha）
 */
public class VerificationBean {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public String driverId;
            public String captcha;
        }
    }
}
