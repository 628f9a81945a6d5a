/*
 * Generic response whose code is a String, unlike the int codes in the other beans here, with a
 * response mixing captcha, image, voice and gold fields.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class GetBaseResponse {


    public Body body;


    public static class Body {

        public String code;
        public String msg;
        public Response response;


        public static class Response {

            public String captchaMD5;
            public String imgName;
            public String imgUrl;
            public String imgPath;
            public String imageUrl;
            public String imgPkId;
            public String voiceUrl;
            public int gold;
        }
    }
}
