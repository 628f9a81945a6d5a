package com.quabetor.ycgj.affairs.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端时间文本的显示格式转换。接受 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"
 * 或毫秒时间戳；无法解析时返回空字符串（调用方据此清空显示）
 */
public class DateUtil {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 年月日时分，例如 2024-05-01 08:00
     */
    public static String stringToDateLong(String time) {
        return StringToDate(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 年月日，例如 2024-05-01
     */
    public static String stringToDateShort(String time) {
        return StringToDate(time, "yyyy-MM-dd");
    }

    public static String StringToDate(String time) {
        return StringToDate(time, "yyyy-MM-dd");
    }

    public static String StringToDate(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
