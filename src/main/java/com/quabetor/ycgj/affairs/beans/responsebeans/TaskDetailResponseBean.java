/*
 * Describes one transport task as a tree. The response holds dispatcher details, status codes and
 * the waybill, then a list of lines. Each line is a city with carry and delivery counts and a list
 * of line-car groups. Each group gives start and end people, addresses, places and times, with its
 * own list of cars. The outer class and the lower three levels implement Serializable; BodyBean
 * and ResponseBean do not.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;
import java.util.List;

public class TaskDetailResponseBean implements Serializable{

    public BodyBean body;


    public static class BodyBean {

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean {

            public String dispatchPhone;
            public String dispatchTime;
            public String dispatchUser;
            public int status;
            public int orderType;//0 散单 1大单 // 2,回城单
            /**
             * Starts at 0, so a task with no count set reads as zero cars.
             */
            public int carTotal = 0;//大单的总车辆数
            public String waybillNo;
            public String waybillId;//运单头ID
            public int taskStatus;//0 正常  1 取消


            /**
             * Null until set; walking the tree means checking each list level (lineList,
             * lineCarList, carList) for null.
             */
            public List<LineListBean> lineList;
            public static class LineListBean implements Serializable{

                public int deliverNum;//交车数量
                public String proName;
                public int cityId;
                public String cityName;
                public int carryNum;
                public String proId;
                /**
                 * Int code; UnfoldBean holds the same type and showUnfold pair, and there type 0
                 * is commented as the receiving city.
                 */
                public int type;
                /**
                 * Defaults to 1, so every line starts in the yes state unless set to 0.
                 */
                public int showUnfold = 1;//0 否 1 是

                public List<LineCarListBean> lineCarList;

                public static class LineCarListBean implements Serializable {

                    public String endTime;
                    public String endAddress;
                    public String phone;
                    public String startAddress;
                    public String startUserPhone;
                    public String startCityId;
                    public String endUser;
                    public String endUserPhone;
                    public String endCityId;
                    public String startTime;
                    public String startUser;
                    public String startPoint;//起运点
                    public String endPoint;//目的点
                    public String endCityName;
                    public String startCityName;
                    public String startProName;
                    public String startProvId;
                    public String endProvId;
                    public String endProName;
                    /**
                     * Cars for this start and end pair; null when unset.
                     */
                    public List<CarListBean> carList;

                    public static class CarListBean implements Serializable {

                        public String brandCode;
                        public String brandName;
                        public int carType;
                        public String carVin;
                        public int checkStatus;
                        public String faceColor;
                        public String innerColor;
                        public int deliveryBookStatus;
                        public int isNew;
                        public int isRun;
                        public int isShow;
                        public String modelCode;
                        public String modelName;
                        public String seriesCode;
                        public String seriesName;
                        public String srcCarId;
                        public int status;
                        public int vehicleStatus;
                        public String waybillCarId;
                        /**
                         * Int flags such as isDeliverCar and isNotifyDelivery read 0 when unset.
                         */
                        public int isDeliverCar;
                        public int isNotifyDelivery;

                    }
                }
            }
        }
    }
}
