/*
 * Shows a text message with one or two buttons and routes each tap to onLeftClick or onRightClick
 * on the given listener before closing. The content and labels come only from the constructors and
 * are applied once in onCreate. An empty right label hides the right button and its divider. An
 * empty left label keeps the layout's own text. Long content makes the box taller.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;

/**
 * Title:  登录对话框
 */

public class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Content length, in chars, at which the box is made taller.
     */
    private final int TEXT_LENGTH = 20;

    private Context context;
    private String content;
    private String leftText;
    private String rightText;
    private OnClickListener mOnClickListener;

    /**
     * Leaves content and labels null, so the layout's own texts stay, the right button is hidden
     * and the height is not changed.
     */
    public LoginDialog(Context context, OnClickListener onClickListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.mOnClickListener = onClickListener;
    }

    public LoginDialog(Context context, String content, OnClickListener onClickListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.content = content;
        this.mOnClickListener = onClickListener;
    }

    public LoginDialog(Context context, String content, String leftText, String rightText, OnClickListener onClickListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_layout);

        LinearLayout llParent = (LinearLayout) findViewById(R.id.ll_TheParentLayout_LoginDialog);
        TextView tvContent = (TextView) findViewById(R.id.tv_content_LoginDialog);
        TextView tvLeft = (TextView) findViewById(R.id.tv_leftButton_LoginDialog);
        ImageView ivCutOff = (ImageView) findViewById(R.id.iv_cutOffRule_LoginDialog);
        TextView tvRight = (TextView) findViewById(R.id.tv_rightButton_LoginDialog);

        // TextUtils.isEmpty treats null and "" alike, so the two-button layout appears only when a
        // non-empty right label was given.
        if (TextUtils.isEmpty(rightText)) {
            ivCutOff.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setText(rightText);
            ivCutOff.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
        }

        if (!TextUtils.isEmpty(content)) {
            // With 20 or more chars, e.g. a 20-char message, the parent height becomes
            // R.dimen.y350. A 19-char message keeps the height from the layout.
            if (content.length() >= TEXT_LENGTH) {
                ViewGroup.LayoutParams layoutParams = llParent.getLayoutParams();
                // getDimension returns pixels as a float, and the cast drops the fraction.
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.y350);
                llParent.setLayoutParams(layoutParams);
            }

            tvContent.setText(content);
        }

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leftButton_LoginDialog:
                // The listener may be null. The dialog is dismissed either way.
                if (mOnClickListener != null) {
                    mOnClickListener.onLeftClick();
                }
                dismiss();
                break;
            case R.id.tv_rightButton_LoginDialog:
                if (mOnClickListener != null) {
                    mOnClickListener.onRightClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One callback for each button, called before the dialog closes.
     */
    public interface OnClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
