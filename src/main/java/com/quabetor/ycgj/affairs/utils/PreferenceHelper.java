package com.quabetor.ycgj.affairs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 定位缓存等独立于SPUtil的本地存储（单独的文件，例如 LATLNGYUANGONGIDYUNCHE 缓存的定位JSON）
 */
public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "preference_helper";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
