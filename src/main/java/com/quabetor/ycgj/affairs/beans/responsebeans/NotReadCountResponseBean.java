/*
 * Carries an unread follow-up count for problem cars inside the usual body of code and message,
 * plus a common token; every level is Serializable.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;

public class NotReadCountResponseBean implements Serializable {

    public BodyBean body;
    public CommonBean common;

    public static class BodyBean implements Serializable {

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean implements Serializable {

            public int problemCarFollowCount;
        }
    }

    public static class CommonBean implements Serializable {

        public String token;
    }
}
