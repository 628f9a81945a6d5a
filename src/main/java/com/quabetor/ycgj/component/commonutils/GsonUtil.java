package com.quabetor.ycgj.component.commonutils;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /** 对象转 json 字符串 */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /** json 字符串转对象 */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
