/*
 * Holds a response envelope with code and msg, plus a response object carrying the
 * progressingTotal and isEnd integers, all as public fields.
 */
package com.quabetor.ycgj.affairs.base;

public class BaseBean {
    public BodyBean body;

    public static class BodyBean {
        /**
         * response : {"progressingTotal":2,"isEnd":1}
         * code : 200
         * msg : SUCCESS
         */

        public ResponseBean response;
        public int code;
        public String msg;

        public static class ResponseBean {
            /**
             * progressingTotal : 2
             * isEnd : 1
             */

            public int progressingTotal;
            public int isEnd;
        }
    }
}
