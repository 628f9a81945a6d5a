package com.quabetor.ycgj.affairs.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.quabetor.ycgj.affairs.config.CommonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /**
     * 应用是否在前台（有可见的本应用进程）
     */
    public static boolean isAppOnForeground() {
        Context context = CommonApplication.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读回以 Map.toString() 存下的草稿，例如 {13842={"carVin":"x"}, 13843={...}}：
     * 键为 "=" 前的文本，值为其后的JSON对象，转成 Map（嵌套的对象/数组转成 Map/List）
     */
    public static Map<String, Object> getValue(String mapString) {
        Map<String, Object> map = new HashMap<>();
        String text = mapString.trim();
        if (text.startsWith("{") && text.endsWith("}")) {
            text = text.substring(1, text.length() - 1);
        }
        int i = 0;
        while (i < text.length()) {
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = text.substring(i, eq).trim();
            int end = endOfValue(text, eq + 1);
            String value = text.substring(eq + 1, end).trim();
            try {
                map.put(key, toMap(new JSONObject(value)));
            } catch (JSONException e) {
                map.put(key, value);
            }
            // 跳过 ", " 分隔
            i = end;
            while (i < text.length() && (text.charAt(i) == ',' || text.charAt(i) == ' ')) {
                i++;
            }
        }
        return map;
    }

    /**
     * 从 start 起的值结束处：JSON对象按括号配对（忽略字符串内的括号），否则到下一个 ", "
     */
    private static int endOfValue(String text, int start) {
        int i = start;
        while (i < text.length() && text.charAt(i) == ' ') {
            i++;
        }
        if (i < text.length() && text.charAt(i) == '{') {
            int depth = 0;
            boolean inString = false;
            for (; i < text.length(); i++) {
                char c = text.charAt(i);
                if (inString) {
                    if (c == '\\') {
                        i++;
                    } else if (c == '"') {
                        inString = false;
                    }
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                    if (depth == 0) {
                        return i + 1;
                    }
                }
            }
            return text.length();
        }
        int comma = text.indexOf(", ", i);
        return comma < 0 ? text.length() : comma;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
