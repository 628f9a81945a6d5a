/*
 * Describes one feedback record for a car. The body holds a code and message, and the response
 * carries the car's identity, its status codes, the problem description with optional pictures and
 * a voice clip, and a nested follow-up entry with the same media fields. A common section carries
 * a token. Every class here implements Serializable, so the whole tree can be serialized together.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;
import java.util.List;

/**
 * describe:反馈问题详情
 */
public class FeedbackDetailsResponseBean implements Serializable {

    public BodyBean body;
    public CommonBean common;
    public static class BodyBean implements Serializable{

        public ResponseBean response;
        public String msg;
        public int code;

        public static class ResponseBean implements Serializable{
            public int vehicleStatus;
            public String brandName;
            public int status;//0:处理中  //1:回款成功  //2:回款失败  //3:已关闭
            public String srcCarId;
            public String faceColor;
            public String seriesName;
            public String carVin;
            public int isRun;//是否能正常行驶（0：和司机确认不能行驶,1：和司机确认车辆可以正常运行）
            public String voiceName;//音频名字，展示用
            public String voicePath;//音频地址，有这个就代表有音频，没有就说明没有音频
            /**
             * Held as text, so any arithmetic on the seconds needs parsing first.
             */
            public String voiceLength;//音频时长，秒
            public int isNew;
            public String modelName;
            /**
             * List of picture paths; it stays null when nothing set it, so check for null before
             * iterating.
             */
            public List<String> picPath;
            public String waybillCarId;
            public String modelId;
            public String brandId;
            public String operTime;
            public int descType;
            public int type;
            public int source;//0 代表从PC端  1 代表从司机端
            public String operPhone;
            public int checkStatus;//0 待检车  1 已发车  2 待发车
            public String seriesId;
            public String operName;
            public String probDesc;//描述
            public String waybillNo;
            public String waybillId;
            public String detailId;

            //跟进内容
            public FollowInfo followInfo;

            /**
             * Follow-up content reuses the description media fields (picture list, voice path,
             * length and name), with procDesc in place of probDesc.
             */
            public static class FollowInfo implements Serializable {

                public List<String> picPath;
                public String voicePath;
                public String voiceLength;
                public String voiceName;
                public String procDesc;
                public int descType;
                public int handleType;


            }
        }
    }

    public static class CommonBean implements Serializable{

        public String token;
    }


}
