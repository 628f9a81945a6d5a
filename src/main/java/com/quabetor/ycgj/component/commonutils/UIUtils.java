/*
 * Small UI helpers. The application Context and Resources come from UtilManager. A single loading
 * dialog is tracked in a static field, so getDialog and getDialogDismiss can be called from
 * different places. String helpers build file and image paths, and setDialogHeight sizes a
 * WayBillDialog from the screen.
 */
package com.quabetor.ycgj.component.commonutils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.quabetor.ycgj.component.commonutils.ui.LoadingDialog;
import com.quabetor.ycgj.component.commonutils.ui.WayBillDialog;

public class UIUtils {
    private static Dialog mProDialog;

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static Application getContext() {
        return UtilManager.getApplication();
    }


    /**
     * 显示一个加载圈
     *
     * @param mContext
     */
    public static Dialog getDialog(Context mContext, String msg) {
        // Only the latest dialog is held; calling getDialog again replaces the reference, and the
        // dismiss listener clears it, so getDialogDismiss does nothing once the dialog has closed.
        mProDialog = new LoadingDialog(mContext, R.style.add_dialog, msg);
        mProDialog.show();
        mProDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProDialog = null;
            }
        });

        return mProDialog;
    }

    public static void getDialogDismiss() {
        if (mProDialog != null) {
            mProDialog.dismiss();
        }
    }

    public static final String FilE_PREFIX = "file://";


    public static String getFilePath(String path) {
        return FilE_PREFIX + path;
    }

    /**
     * 获取原图url
     */
    public static String getImagePath(String url, String pathPrefix) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path;
        // Matches both http and https; otherwise the prefix is prepended, e.g. "a.jpg" with
        // "/img/" gives "/img/a.jpg". A null or empty url returns null.
        if (url.startsWith("http")) {
            path = url;
        } else {
            path = pathPrefix + url;
        }
        return path;
    }

    /**
     * 订单详情dialog
     *
     * @param activity
     * @param mDialog
     * @param height
     */
    public static void setDialogHeight(Activity activity, WayBillDialog mDialog, int height) {
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // e.g. a 1920-pixel-high screen with height 300 gives a 1620-pixel dialog spanning the
        // full width.
        p.height = (d.getHeight() - height);   //高度为屏幕高度减去height
        p.width = d.getWidth();//宽度为屏幕宽度
        mDialog.getWindow().setAttributes(p);     //设置生效
    }
}
