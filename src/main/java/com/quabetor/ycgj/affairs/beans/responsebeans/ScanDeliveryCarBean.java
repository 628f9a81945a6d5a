/*
 * Models the response to a scanned delivery car: code and message around a car id, the
 * dispatcher's name and phone, and brand, series and model names.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class ScanDeliveryCarBean {


    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public String carId;
            public String dispatchUser;
            public String dispatchPhone;
            public String brandName;
            public String seriesName;
            public String modelName;
        }
    }
}
