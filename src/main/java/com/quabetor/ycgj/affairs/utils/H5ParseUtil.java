/*
 * Parses a JSON string into an H5ParseBean holding a URL, a title and an optional data object.
 * Parse errors are only printed, so a bean always comes back, keeping its defaults or partly
 * filled if parsing stops midway.
 */
package com.quabetor.ycgj.affairs.utils;

import com.quabetor.ycgj.affairs.beans.H5ParseBean;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ParseUtil {

    private static final String TAG = "H5ParseUtil";

    public static H5ParseBean parsing(String dataString) {

        LogUtil.i(TAG, ",getOpenData: dataString:   " + dataString);
        H5ParseBean h5ParseBean = new H5ParseBean();
        h5ParseBean.h5Title = "";
        h5ParseBean.h5Url = "";
        h5ParseBean.h5JsonData = new Object();

        // When this check holds, the defaults are returned without parsing.
        if (IsNullOrEmpty.checkIsStringIsNull(dataString)) {
            return h5ParseBean;
        }

        try {
            JSONObject jsonObject = new JSONObject(dataString);

            // getString throws on a missing key; url is read first, so a missing title keeps the
            // parsed url with an empty title.
            h5ParseBean.h5Url = jsonObject.getString("url");
            h5ParseBean.h5Title = jsonObject.getString("title");
            if (jsonObject.has("data")) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson != null) {
                    h5ParseBean.h5JsonData = dataJson;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return h5ParseBean;
    }
}
