/*
 * Models a vehicle-and-driver response: a body with code and message around a response of plate,
 * check dates, driver and trailer data.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;

public class CarMessageResponseBean {

    public Body body;
    public static class Body{

        public int code;
        public String msg;
        public Response response;
        /**
         * Only this inner level implements Serializable, so a Response can be serialized on its
         * own while the outer wrappers cannot.
         */
        public static class Response implements Serializable {
            public String checkTime;
            public String carType;
            public String plateNo;
            public int  driverType;
            public int plateType;
            public int  kind ;
            public String trailerCheckTime;
            public String trailerPlateNo;
            public String driverId;
            public String trailerCarType;
            public String totalPlateNum;
        }
    }
}
