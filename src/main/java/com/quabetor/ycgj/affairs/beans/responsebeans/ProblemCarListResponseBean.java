/*
 * Models a paged list of problem cars. The body holds code and message, and the response holds
 * page, pageSize and total plus rows. Each row identifies a waybill, car and feedback record, with
 * brand, series and model names, a type, status and feedbackNum. A common section carries a token,
 * and every class is Serializable.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;
import java.util.List;

public class ProblemCarListResponseBean implements Serializable {

    public BodyBean body;
    public CommonBean common;

    public static class BodyBean implements Serializable {

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean implements Serializable {

            public int page;
            public int pageSize;
            public int total;
            /**
             * Stays null until set, so an unset list and an empty page are not the same value.
             */
            public List<Rows> rows;

            public static class Rows implements Serializable {

                public String waybillNo;
                public String waybillId;
                public String waybillCarId;
                public String carId;
                public String feedbackId;
                public String brandId;
                public String brandName;
                public String modelId;
                public String modelName;
                public int type;
                public String seriesId;
                public String srcCarId;
                public String seriesName;
                public String subTime;
                public int status;
                public int feedbackNum;
            }
        }
    }

    public static class CommonBean implements Serializable {

        public String token;
    }
}
