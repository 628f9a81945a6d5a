package com.quabetor.ycgj.affairs.beans.responsebeans;

/**
 * 最新公告（message/latestBulletin）
 */
public class LatestBulletinBean {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public String messageId;
            public String messageTitle;
            //公告内容（HTML）
            public String messageDesc;
            public String attachmentPath;
            //1 强制阅读，forceTime 秒后才可关闭
            public int isForce;
            public int forceTime;
        }
    }
}
