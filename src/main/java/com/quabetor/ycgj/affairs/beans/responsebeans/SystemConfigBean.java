/*
 * Holds system parameters under response.paramJson: an image compression threshold and a limit
 * flag. The outer class is not Serializable, while its nested classes are.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;

public class SystemConfigBean {

    public BodyBean body;
    public CommonBean common;

    public static class BodyBean implements Serializable{

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean implements Serializable {

            public ParamJson paramJson;

            public static class ParamJson implements Serializable {

                /**
                 * Plain int with no unit given in this code; reads 0 when unset.
                 */
                public int imageCompressThreshold;
                public int isLimit;//0不限制航班支援 1限制
            }
        }
    }

    public static class CommonBean implements Serializable {

        public String token;
    }
}
