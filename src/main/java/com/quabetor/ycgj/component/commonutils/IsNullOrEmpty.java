package com.quabetor.ycgj.component.commonutils;

import java.util.List;

/**
 * 判空工具
 */
public class IsNullOrEmpty {

    /** 字符串不为 null 且不为 "" */
    public static boolean checkIsStringNotNull(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean checkIsStringIsNull(String str) {
        return !checkIsStringNotNull(str);
    }

    /** 列表不为 null 且有元素 */
    public static boolean checkListNotNull(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean checkListIsNull(List<?> list) {
        return !checkListNotNull(list);
    }

    public static boolean checkBeanNotNull(Object bean) {
        return bean != null;
    }

    public static boolean checkBeanIsNull(Object bean) {
        return bean == null;
    }
}
