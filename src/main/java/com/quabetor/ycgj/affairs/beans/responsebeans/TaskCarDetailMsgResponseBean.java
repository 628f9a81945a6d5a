/*
 * Describes one car within a waybill task. The response carries car identity, brand, series and
 * model names and codes, colours, start and end people, places and times, and integer status
 * codes. Only the innermost Response implements Serializable, so it can be serialized alone
 * without the Body wrapper.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;

public class TaskCarDetailMsgResponseBean {

    public Body body;

    public static class Body {

        public int code;
        public Response response;
        public String msg;

        public static class Response implements  Serializable {

            public String srcCarId;
            public String waybillNo;
            public String endProName;
            public String waybillId;
            public String modelCode;
            /**
             * Int flag that reads 0 when unset.
             */
            public int isEnd;
            public String waybillCarId;
            public int isNotifyDelivery;//1:记录令车自动发送交车通知   0:记录令车未自动发送交车通知
            public String faceColor;
            public String carVin;
            public String endTime;
            public String waybillEndAddress;
            public String endUser;
            public int isNew;
            public int isRun;
            public String startTime;
            public int status;
            public String endUserPhone;
            public int vehicleStatus;
            public String innerColor;
            public int checkStatus;
            public String modelName;
            public String brandName;
            public String seriesName;
            public String brandCode;
            public String seriesCode;
            /**
             * Start and end locations are split into province and city ids plus names, all stored
             * as strings.
             */
            public String startProvId;
            public String startProName;
            public String startCityId;
            public String endProvId;
            public String startCityName;
            public String endCityId;
            public String endCityName;


        }
    }
}
