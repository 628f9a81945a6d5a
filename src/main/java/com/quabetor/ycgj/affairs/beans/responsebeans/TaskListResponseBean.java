/*
 * Models a paged task list. The body's response holds page, pageSize, total and rows. Each row is
 * one waybill task with start and end places given as province and city ids and names, timestamps
 * as strings, dispatcher details, a car total and status codes. Only the outer class and the row
 * class implement Serializable.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;
import java.util.List;

public class TaskListResponseBean implements Serializable {


    public BodyBean body;
    public static class BodyBean {

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean {

            public int page;
            public int pageSize;
            public int total;
            /**
             * Stays null when unset.
             */
            public List<TaskListRowsBean> rows;

            public static class TaskListRowsBean implements Serializable {

                public String endTime;
                public String endProName;
                public String startTime;
                public String startProName;
                /**
                 * All time fields are Strings, so their format comes from whatever filled them.
                 */
                public String arriveTime;
                public int carTotal;
                public String shipTime;
                public String deliverTime;
                public String dispatchTime;
                public String dispatchUser;
                public String dispatchPhone;
                public String startProvId;
                public int status;
                public String endCityId;
                public String startCityId;
                public String endProvId;
                public int taskStatus;//0 正常  1 取消
                public String startCityName;
                public String endCityName;

                public String waybillNo;
                public String waybillId;
                public int deliveryBookStatus;//0 未交车 1 已交车

            }
        }
    }
}
