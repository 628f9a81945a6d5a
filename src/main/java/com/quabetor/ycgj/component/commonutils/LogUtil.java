/*
 * Wraps android.util.Log so that messages are logged only when the host app is built debuggable,
 * under either a shared default tag or a tag the caller passes in. The debuggable flag is read
 * once, at class initialization, from UtilManager's Application, so UtilManager.register must run
 * before LogUtil is first used. logi splits long messages into chunks so that none of the text is
 * cut off.
 */
package com.quabetor.ycgj.component.commonutils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogUtil {
    private static String TAG = "LogUtil";
    /**
     * Evaluated once; if UtilManager has no Application yet, getApplication throws and class
     * initialization fails.
     */
    private static boolean DEBUG = (UtilManager.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ;

    public static  void setTAG(String TAG) {
        LogUtil.TAG = TAG;
    }

    public static void v(Object msg) {
        // Unlike the other levels, the v overloads also check msg (and tag) with IsNullOrEmpty
        // before logging; the other levels call msg.toString() directly, so a null msg throws
        // NullPointerException there.
        if (DEBUG &&  IsNullOrEmpty.checkBeanNotNull(msg))
            Log.v(TAG, msg.toString());
    }

    public static void v(String tag, Object msg) {
        if (DEBUG &&  IsNullOrEmpty.checkIsStringNotNull(tag) && IsNullOrEmpty.checkBeanNotNull(msg))
            Log.v(tag, msg.toString());
    }

    public static void i(Object msg) {
        if (DEBUG) Log.i(TAG, msg.toString());
    }

    public static void i(String tag, Object msg) {
        if (DEBUG) Log.i(tag, msg.toString());
    }

    public static void e(Object msg) {
        if (DEBUG) Log.e(TAG, msg.toString());
    }

    public static void e(String tag, Object msg) {
        if (DEBUG) Log.e(tag, msg.toString());
    }

    public static void d(Object msg) {
        if (DEBUG) Log.d(TAG, msg.toString());
    }

    public static void d(String tag, Object msg) {
        if (DEBUG) Log.d(tag, msg.toString());
    }


    public static void w(Object msg) {
        if (DEBUG) Log.w(TAG, msg.toString());
    }

    public static void w(String tag, Object msg) {
        if (DEBUG) Log.w(tag, msg.toString());
    }

    public static void w(Object msg, Throwable e) {
        if (DEBUG) Log.w(TAG, msg.toString(), e);
    }

    public static void w(String tag, Object msg, Throwable e) {
        if (DEBUG) Log.w(tag, msg.toString(), e);
    }

    /**
     * 分段打印出较长log文本
     *
     * @param msg 原log文本
     */
    public static void logi(String tag, String msg) {
        if (DEBUG) {
            int maxLogSize = 2048;
            // True only for lengths above 2048; e.g. a 5000-character message logs 2048, then
            // 2048, then 904 characters, framed by two error-level marker lines.
            if (msg.length() >= maxLogSize && msg.length() != maxLogSize) {
                Log.e(tag, "-----》》》》》》》长log开始-----》》》》》》》");
                while (msg.length() > maxLogSize) {
                    String sub = msg.substring(0, maxLogSize);
                    msg = msg.substring(maxLogSize);
                    Log.i(tag, sub);
                }
                Log.i(tag, msg);
                Log.e(tag, "-----《《《《《《《长log结束-----《《《《《《《");
                return;
            }
            Log.i(tag, msg);
        }
    }
}
