/*
 * Shows a message with an optional title, a confirm button and a cancel button. Either button
 * reports the click to an optional listener and then closes the dialog. The labels passed to
 * setLeftRightText are applied only once, in initView, so they must be set before the first show.
 * The other setters write straight to the views, so they need the dialog to be created first.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.component.commonutils.NoFastClickUtil;

/**
 * Title:  普通弹框
 */

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Button btnSure;
    private Button btnCancel;
    private TextView tvTitle;
    private View vLine;

    private String message;
    private String leftString;
    private String rightString;

    /**
     * Gets the clicked view before dismissal. When it is null, the fast-click check is skipped
     * too.
     */
    HintDialogListener listener;

    public CommonDialog(Context context, String message) {
        super(context, R.style.Dialog_Fullscreen);
        this.message = message;
    }

    public interface HintDialogListener {
        void onClick(View view);
    }

    public void setOnHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();//初始化控件
        click();//初始化点击事件
    }

    //初始化控件
    private void initView() {
        btnSure = (Button) findViewById(R.id.btn_stockOut);
        btnCancel = (Button) findViewById(R.id.btn_dismiss_CommonDialog);
        TextView tvMsg = (TextView) findViewById(R.id.message);
        tvTitle = (TextView) findViewById(R.id.title);
        vLine = findViewById(R.id.vLine_CommonDialog);
        tvMsg.setText(message);

        // leftString labels the cancel button and rightString the confirm button. Both are read
        // only here.
        btnCancel.setText(leftString);
        btnSure.setText(rightString);
    }

    //点击事件的初始化
    private void click() {
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // When NoFastClickUtil.isFastDoubleClick(1) is true, this returns before the switch,
            // so the dialog stays open for that click.
            if (NoFastClickUtil.isFastDoubleClick(1)) return;
            listener.onClick(v);
        }

        // Both buttons dismiss. The listener can tell them apart by the view's id.
        switch (v.getId()) {
            case R.id.btn_stockOut:
                dismiss();
                break;
            case R.id.btn_dismiss_CommonDialog:
                dismiss();
                break;
        }
    }

    /**
     * 设置确定按钮的文本,颜色
     *
     * @param data  文本内容
     * @param color 颜色
     */
    public void setTextStyle(String data, int color) {
        // btnSure is null until onCreate, so a call made before the dialog is shown does nothing.
        if (btnSure != null) {
            btnSure.setText(data);
            btnSure.setTextColor(color);
            btnSure.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * 设置确定按钮的文本
     */
    public void setSure(String data) {
        btnSure.setText(data);
    }

    /**
     * 设置取消狂的内容
     */
    public void setDismiss(String data) {
        btnCancel.setText(data);
    }

    /**
     * 设置取消字体颜色
     */
    public void setDismiss(String data, int color) {
        btnCancel.setText(data);
        btnCancel.setTextColor(color);
    }

    //设置提示消失
    public void setDismissHint() {
        // Hides the divider together with the cancel button, leaving only the confirm button.
        vLine.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
    }

    /**
     * 标题消失
     */
    public void setTitleDismiss() {
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * Only stores the labels. initView applies them, so this has no effect after the first show.
     */
    public void setLeftRightText(String left, String right) {
        leftString = left;
        rightString = right;
    }

}
