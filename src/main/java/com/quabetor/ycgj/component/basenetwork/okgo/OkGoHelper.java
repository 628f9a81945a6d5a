package com.quabetor.ycgj.component.basenetwork.okgo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.File;

/**
 * 网络请求入口：请求以调用方(页面或其回调)为 tag，页面销毁时按 tag 取消
 */
public class OkGoHelper {
    private static OkGoHelper instance;

    public static synchronized OkGoHelper getInstance() {
        if (instance == null) {
            instance = new OkGoHelper();
        }
        return instance;
    }

    /** POST 一段 json 字符串 */
    public PostRequest postStrRequest(String url, String json, Object tag) {
        return OkGo.post(url)
                .tag(tag)
                .upString(json);
    }

    /** multipart 上传，file 已按字段名放在 params 中 */
    public PostRequest uploadFile(String url, File file, HttpParams params, Object tag) {
        return OkGo.post(url)
                .tag(tag)
                .params(params);
    }
}
