/*
 * Builds request JSON strings of the form {"common": ..., "body": ...}. Each SetHeader overload
 * takes a different body type and otherwise runs the same steps: it uses the caller's common
 * object or builds a default one in commonHeader from the stored token and device fields, attaches
 * the body, logs a copy with the token masked, and returns the serialized object. A JSONException
 * or SecurityException is only printed, so the result may then lack "common" or "body".
 */
package com.quabetor.ycgj.component.commonutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToJsonHeader {
    private static final String TAG = "ToJsonHeader";

    public static String SetHeader(JSONObject body) {
        // With a JSONObject body, overload resolution picks the (JSONObject, JSONObject) variant,
        // so a default common header is built.
        return SetHeader(body, null);
    }

    public static String SetHeader(JSONObject body, JSONObject common) {
        /*---构造json对---*/
        JSONObject jsonDataInfo = new JSONObject();
        JSONObject comminfo = new JSONObject();
        try {
            if (common == null) {
                commonHeader(comminfo, jsonDataInfo);
            } else {
                jsonDataInfo.put("common", common);
            }
            jsonDataInfo.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The log goes through LogUtil.i and so appears only in debuggable builds; masking works
        // on a copy, so the returned string keeps the real token.
        LogUtil.i(TAG, ",SetHeader: 未加密请求:" + maskTokenForLog(jsonDataInfo));
        return jsonDataInfo.toString();
    }

    public static String SetHeader(String body, JSONObject common) {
        /*---构造json对---*/
        JSONObject jsonDataInfo = new JSONObject();
        JSONObject comminfo = new JSONObject();
        try {
            if (common == null) {
                commonHeader(comminfo, jsonDataInfo);
            } else {
                jsonDataInfo.put("common", common);
            }
            jsonDataInfo.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, ",SetHeader: 未加密请求:" + maskTokenForLog(jsonDataInfo));
        return jsonDataInfo.toString();
    }

    public static String SetHeader(org.json.JSONArray body, JSONObject common) {
        /*---构造json对---*/
        JSONObject jsonDataInfo = new JSONObject();
        JSONObject comminfo = new JSONObject();
        try {
            if (common == null) {
                commonHeader(comminfo, jsonDataInfo);
            } else {
                jsonDataInfo.put("common", common);
            }
            jsonDataInfo.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, ",SetHeader: 未加密请求:" + maskTokenForLog(jsonDataInfo));
        return jsonDataInfo.toString();
    }

    public static String SetHeader(Object body, JSONObject common) {
        /*---构造json对---*/
        JSONObject jsonDataInfo = new JSONObject();
        JSONObject comminfo = new JSONObject();
        try {
            if (common == null) {
                commonHeader(comminfo, jsonDataInfo);
            } else {
                jsonDataInfo.put("common", common);
            }
            jsonDataInfo.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, ",SetHeader: 未加密请求:" + maskTokenForLog(jsonDataInfo));
        return jsonDataInfo.toString();
    }

    /**
     * 日志用的请求副本，隐藏其中的token
     */
    private static String maskTokenForLog(JSONObject jsonDataInfo) {
        try {
            // Re-parsing the serialized form gives an independent copy, so replacing the token
            // here leaves jsonDataInfo untouched; if parsing fails, an empty string is logged
            // instead.
            JSONObject copy = new JSONObject(jsonDataInfo.toString());
            JSONObject common = copy.optJSONObject("common");
            if (common != null && common.has("token")) {
                common.put("token", "***");
            }
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static void commonHeader(JSONObject comminfo, JSONObject jsonDataInfo) throws JSONException {
        // Throws NullPointerException when UtilManager has not been registered, before any field
        // is written.
        UtilManager.getApplication();
        // The token is whatever SPUtil returns for key "Token", with an empty string as the
        // fallback.
        String Token = SPUtil.instance().getStringKey("Token", "");
        comminfo.put("token", Token);
        comminfo.put("systemType", "android");

        comminfo.put("systemVersion", android.os.Build.VERSION.RELEASE);

        comminfo.put("deviceModel", android.os.Build.MODEL);

        // mobileId and imei are always sent as empty strings.
        comminfo.put("mobileId", "");

        comminfo.put("imei", "");

        jsonDataInfo.put("common", comminfo);
    }

    public static void putJsonObject(JSONObject json, String key, Object value) {
        try {
            // Skips null and any value equal to "", so e.g. 0 or false are still put but an empty
            // String is left out.
            if (value != null && !value.equals("")) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
