/*
 * Models a response envelope: a body with an integer code, a message and a response of home-screen
 * display strings, plus a common section carrying a token. Every level implements Serializable, so
 * the whole tree can be serialized together.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;

public class AppHomeInfoConfigResponseBean implements Serializable {

    public BodyBean body;
    public CommonBean common;

    public static class BodyBean implements Serializable {

        public int code;
        public ResponseBean response;
        public String msg;

        public static class ResponseBean implements Serializable {

            public String complaintHotline;
            public String floatIconUrl;
            /**
             * Held as a String rather than an int, so the 0 and 1 values arrive and compare as
             * text.
             */
            public String isShow;//0:不显示 1:显示
            public String landingText;
            public String qrCodeUrl;
            public String wx;


        }
    }

    public static class CommonBean implements Serializable {

        public String token;
    }
}
