/*
 * Shows a bottom-anchored dialog with a transparent status bar that closes on any touch unless
 * closing has been switched off. On API 21+ it draws behind a transparent status bar. On 24+ it
 * also sets a private DecorView colour field by reflection. setCanClickDismiss keeps the touch
 * rule and the outside-cancel flag in step.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.quabetor.ycgj.affairs.R;

import java.lang.reflect.Field;

/**
 * Title:  全屏提示
 */

public class FullScreenTip extends Dialog {

    /**
     * 是否可以点击消失
     */
    private boolean isCanClickDismiss = true;

    /**
     * 首页
     */
    public static final int HOME = 1;
    /**
     * 搜索
     */
    public static final int SEARCH = 2;
    /**
     * 发现
     */
    public static final int DISCOVERY = 3;
    /**
     * 淘客
     */
    public static final int TAOKE = 4;

    public FullScreenTip(Context context, int type) {
        super(context, R.style.Dialog_Fullscreen_tip);
        Window window = getWindow();
        if (window != null) {
            //设置了显示方向为Gravity.BOTTOM
            window.setGravity(Gravity.BOTTOM);
            //更改状态栏背景颜色为透明
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        // Any exception is ignored, so the dialog still opens when this class or
                        // field cannot be reached.
                        @SuppressLint("PrivateApi") Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {
                    }
                }
            }
        }
        isCanClickDismiss = true;
        // Closing on touch is on by default.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置是否可以点击消失
     */
    public void setCanClickDismiss(boolean canClickDismiss) {
        isCanClickDismiss = canClickDismiss;
        // Sets both flags together, so outside taps and touches handled in onTouchEvent follow the
        // same rule.
        setCanceledOnTouchOutside(canClickDismiss);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog routes touches that no view consumed here. Because super is not called, this
        // check, not the outside-touch flag, decides whether those touches close the dialog.
        if (isCanClickDismiss) {
            dismiss();
        }
        // Returns true so the touch counts as handled even when the dialog stays open.
        return true;
    }
}
