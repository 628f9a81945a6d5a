package com.quabetor.ycgj.component.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，文件名为 UtilManager.spPathName
 */
public class SPUtil {
    private static SPUtil instance;

    public static synchronized SPUtil instance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return UtilManager.getApplication().getSharedPreferences(UtilManager.spPathName, Context.MODE_PRIVATE);
    }

    public String getStringKey(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setStringKey(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBooleanKey(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBooleanKey(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getIntKey(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setIntKey(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
