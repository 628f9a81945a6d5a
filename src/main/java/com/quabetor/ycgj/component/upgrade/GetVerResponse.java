package com.quabetor.ycgj.component.upgrade;

/**
 * 检查版本接口的返回 {"body":{"code":"1","msg":"","response":{"versionName","downloadUrl","updateContent","isForce"}}}
 */
public class GetVerResponse {
    public BodyBean body;

    public static class BodyBean {
        /** 字符串 "1" 为成功 */
        public String code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {
            /** 服务端最新版本名 */
            public String versionName;
            /** 安装包下载地址 */
            public String downloadUrl;
            /** 更新说明 */
            public String updateContent;
            /** 1 = 强制更新 */
            public int isForce;
        }
    }
}
