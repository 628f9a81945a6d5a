package com.quabetor.ycgj.component.toasthelper.toast;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 封装。style 1 = 原生样式(每次新建)，2 = 覆盖上一个(先取消仍在显示的那个)
 */
public class CustomToast {
    private static final int STYLE_PROTOGENESIS = 1;
    private static final int STYLE_COVER = 2;

    private static Application application;
    private static Toast lastToast;

    public static void init(Application app) {
        application = app;
    }

    public static void show(String text) {
        show(text, STYLE_COVER);
    }

    public static void show(String text, int style) {
        show(application, text, -1, Gravity.BOTTOM, Toast.LENGTH_SHORT, style);
    }

    /**
     * @param icon     图标资源，-1 为无图标
     * @param gravity  位置，Gravity.BOTTOM 为系统默认位置
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     */
    public static void show(Context context, String text, int icon, int gravity, int duration, int style) {
        // 没有文字（如无 msg 的事件）不弹
        if (text == null) {
            return;
        }
        if (context == null) {
            context = application;
        }
        if (style == STYLE_COVER && lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (icon != -1) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            toast.setView(textView);
        }
        if (gravity != Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
        lastToast = toast;
    }
}
