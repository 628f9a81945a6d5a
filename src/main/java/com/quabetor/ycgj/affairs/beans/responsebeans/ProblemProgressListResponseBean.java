/*
 * Describes the progress of one problem report. The response pairs a FeedbackInfo, holding car,
 * waybill and uploader details with status and flag codes, with a list of FollowList entries. Each
 * entry is a follow-up with author, time, text, pictures and an optional voice path. The body adds
 * code and message, and a common section adds a token. All levels implement Serializable.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import java.io.Serializable;
import java.util.List;

public class ProblemProgressListResponseBean implements Serializable {

    public BodyBean body;
    public CommonBean common;

    public static class BodyBean implements Serializable {

        public String msg;
        public int code;
        public ResponseBean response;

        public static class ResponseBean implements Serializable {
            public FeedbackInfo feedbackInfo;
            /**
             * Null until set, so iterate only after a null check.
             */
            public List<FollowList> followList;

            /**
             * Flag fields such as isRun, isNew and isFollow are ints rather than booleans, so each
             * reads 0 when unset.
             */
            public static class FeedbackInfo implements Serializable {

                public String brandId;
                public int status;
                public String srcCarId;
                public int uploaderType;
                public String faceColor;
                public String seriesName;
                public String carVin;
                public int isRun;
                public int isNew;
                public String modelName;
                public int isUploadGuanJia;
                public String waybillCarId;
                public String modelId;
                public String uploaderTime;
                public String brandName;
                public String uploaderHeadImg;
                public int checkStatus;
                public String seriesId;
                public int isGuanJiaDispatch;
                public String waybillNo;
                public String waybillId;
                public String uploaderName;
                public String carPkId;
                public String feedbackId;
                public int isFollow;//0：否 1：是
                public int vehicleStatus;
                public int type;//问题标签
            }

            public static class FollowList implements Serializable {

                public int isSelfFollow;
                public int descType;
                public int handleType;
                public String followHeadImg;
                public String followId;
                public String descText;
                public String followUsername;
                public String followTime;

                /**
                 * Picture paths for this follow-up; null when none were set.
                 */
                public List<String> picPath;
                public String voicePath;//音频地址，有这个就代表有音频，没有就说明没有音频

            }
        }
    }

    public static class CommonBean implements Serializable {

        public String token;
    }
}
