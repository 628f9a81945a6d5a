/*
 * Inflates the customprogressdialog layout as a dialog showing the caller's message; the back key
 * can cancel it, but touches outside cannot.
 */
package com.quabetor.ycgj.component.commonutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quabetor.ycgj.component.commonutils.R;

/**
 * 自定义dialog
 * **/
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        View view = View.inflate(context, R.layout.customprogressdialog, null);
        setContentView(view);

        // The layout must contain this id, or findViewById returns null and setText throws.
        TextView textView = (TextView) view.findViewById(R.id.tv_message_customProgressDialog);
        textView.setText(message);

        // 点击外部区域不消失
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

}
