/*
 * Models a response whose body carries a code, a message and three integer flags about delivery
 * images, delivery enabling and status.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class DeliverReminderBean {
    public BodyBean body;

    public static class BodyBean {
        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {
            /**
             * Primitive ints read 0 when nothing sets them.
             */
            public int hasDeliverImg;
            public int enableDelivery;
            public int status;
        }
    }
}
