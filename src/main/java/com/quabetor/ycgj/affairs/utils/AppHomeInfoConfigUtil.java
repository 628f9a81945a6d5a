/*
 * Copies the home-info config cached in shared preferences into a caller's JSON object under
 * "configJson" and reports whether it was added.
 */
package com.quabetor.ycgj.affairs.utils;

import com.quabetor.ycgj.affairs.beans.responsebeans.AppHomeInfoConfigResponseBean;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.json.JSONObject;

public final class AppHomeInfoConfigUtil {

    private AppHomeInfoConfigUtil() {
    }

    /**
     * 将缓存中的 appHomeInfoConfig 追加到 json 的 configJson 字段中
     */
    public static boolean appendCachedConfig(JSONObject jsonObj) {
        String dataCache = SPUtil.instance().getStringKey("SP_APP_HOME_INFO_CONFIG", "");
        if (dataCache == null || dataCache.trim().length() == 0)
            return false;

        try {
            AppHomeInfoConfigResponseBean.BodyBean.ResponseBean cacheBean =
                    GsonUtil.GsonToBean(dataCache, AppHomeInfoConfigResponseBean.BodyBean.ResponseBean.class);
            if (cacheBean == null)
                return false;
            // The cached string is parsed into the bean and serialised again, so the nested object
            // holds the bean's form. If parsing or JSON building throws, put never runs, jsonObj
            // is left unchanged and false is returned.
            jsonObj.put("configJson", new JSONObject(GsonUtil.GsonString(cacheBean)));
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }


}
