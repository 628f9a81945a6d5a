/*
 * Thin facade over CustomToast: init must receive the Application before any toast is shown. The
 * Context-based show overloads fill in defaults (-1 for no icon, Gravity.BOTTOM, duration 0,
 * STYLE_COVER) and all end in the six-argument show. showMainThread chooses between calling show
 * directly and posting to the Activity's UI thread.
 */
package com.quabetor.ycgj.component.commonutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import com.quabetor.ycgj.component.toasthelper.toast.CustomToast;

public class ToastUtils {
    public static int STYLE_PROTOGENESIS = 1, /*原生样式*/
            STYLE_COVER = 2;/*覆盖上一个*/

    /**
     * Private, so outside callers pass duration as a plain int; the shorter overloads default it
     * to 0.
     */
    private static int LENGTH_LONG = 1, LENGTH_SHORT = 0;

    public static void init(Application application)
    {
        CustomToast.init(application);
    }

    public static void show(String text)
    {
        CustomToast.show(text);
    }

    public static void show(Context context, int resId)
    {
        show(context, context.getString(resId), LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration)
    {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, String text)
    {
        show(context, text, LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration)
    {
        show(context, text, -1, Gravity.BOTTOM, duration, STYLE_COVER);
    }

    public static void showIcon(Context context, String text, int icon)
    {
        show(context, text, icon, Gravity.BOTTOM, LENGTH_SHORT, STYLE_COVER);
    }

    public static void show(Context context, String text, int icon, int gravity)
    {
        show(context, text, icon, gravity, LENGTH_SHORT, STYLE_COVER);
    }

    public static void show(Context context, String text, int icon, int gravity, int duration)
    {
        show(context, text, icon, gravity, duration, STYLE_COVER);
    }

    public static void show(Context context, String text, int icon, int gravity, int duration, int style){
        CustomToast.show(context, text, icon, gravity, duration, style);
    }


    /**
     * 判断当前线程是否为Android主线程来显示 Toast
     */
    public static void showMainThread(final Activity activity, final String text) {

        // The main thread is recognized by its name "main". On that thread the toast uses the
        // cover style at the bottom. From any other thread it is posted through runOnUiThread and
        // shown with STYLE_PROTOGENESIS instead, so the two paths do not look the same.
        if ("main".equals(Thread.currentThread().getName())) {
            show(activity, text);
        } else {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomToast.show(text, STYLE_PROTOGENESIS);
                }
            });
        }

    }
}
