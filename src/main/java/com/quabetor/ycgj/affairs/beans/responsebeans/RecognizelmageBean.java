/*
 * Holds an image recognition result. Inside the usual body of code and message, the response
 * carries the image URL and two groups of text fields, one prefixed id and one prefixed driving,
 * plus a vehicle registration date and a message of its own. Every field is a String, so dates and
 * numbers come back as text.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class RecognizelmageBean {

    public Body body;

    public static class Body {

        public int code;
        public String msg;
        public Response response;

        public static class Response {

            public String imageUrl;
            public String idName;
            public String idNumber;
            public String idAddress;
            public String idRace;
            public String idGender;
            public String idValidity;
            public String idAuthority;
            public String idDate;
            public String drivingLicenseName;//姓名
            public String drivingNationality;//国籍
            public String drivingAddress;//住址
            public String drivingBirthday;//出生日期
            public String drivingGender;//性别
            public String drivingClass;//准驾车型
            public String drivingValidFor;//有效期限
            public String drivingValidFrom;//初次领证日期
            public String vehicleRegisterDate;//行驶证注册时间
            public String message;
        }
    }
}
