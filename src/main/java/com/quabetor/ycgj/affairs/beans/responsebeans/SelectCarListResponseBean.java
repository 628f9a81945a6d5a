/*
 * Models a paged list of cars that can be picked. The common section carries a token, and the
 * body's response holds page, pageSize, total and rows. Each row is a waybill car with brand,
 * series, model, VIN, colour and status codes. All classes implement Serializable.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;
import java.util.List;

public class SelectCarListResponseBean implements Serializable {

    public CommonBean common;
    public BodyBean body;

    public static class CommonBean implements Serializable{

        public String token;
    }

    public static class BodyBean implements Serializable {

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean implements Serializable {

            public int page;
            public int pageSize;
            public int total;
            public List<Rows> rows;

            public static class Rows implements Serializable {

                public String waybillNo;
                public String waybillId;
                public String waybillCarId;
                public String brandId;
                public String brandName;
                public String modelId;
                public String modelName;
                public String seriesId;
                public int vehicleStatus;
                public int status;
                public String seriesName;
                public String srcCarId;
                public String carVin;
                public String faceColor;
                public int checkStatus;
                public int isNew;
                public int isRun;
                /**
                 * Starts false on every row; unlike the other fields it has an explicit initial
                 * value, so a row nobody marked reads false.
                 */
                public boolean isSelect = false;
            }
        }
    }
}
