/*
 * Models a response describing a car's delivery proof: image URLs, rejection reason, upload time,
 * waybill and car identifiers, and a review status.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class GetCarDeliverImgResponseBean {


    public Body body;

    public static class Body {

        public String code;
        public String msg;
        public Response response;

        public static class Response {

            public String deliverImg;//交车凭证
            public String deliverCardImg;//行驶证照片
            /**
             * Starts as an empty string rather than null, so reading it before it is set gives an
             * empty value.
             */
            public String rejectReason = "";
            public String waybillNo;//运单号
            public String uploadTime;//提交交车凭证时间
            public String waybillId;//运单id
            public String waybillCarId;//车辆id
            public String srcCarId;
            public int deliveryBookStatus;//交车书审核状态
        }
    }
}
