/*
 * Shows the privacy prompt. Its body text joins two string resources and has two tappable,
 * coloured parts that each open HelpActivity on a different page. Confirm and dismiss each call an
 * OnClickListener and then close the dialog, but only when a listener is set, through the two-arg
 * constructor or setOnSurePasswordDialogListener. The back key is swallowed, so these buttons are
 * the only way out.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.HelpActivity;

/**
 * 隐私申明提示框
 */
public class PrivacyTipsDialog extends Dialog implements View.OnClickListener{

    private TextView tv_title;
    private TextView tv_messageContent;
    private TextView tv_messageExplain;
    private Button btn_dismiss;
    private Button btn_confirm;
    private String title;
    private String message;

    private OnClickListener mOnClickListener;
    private Context context;

    /**
     * Sets no listener and does not change outside-touch cancelling. Until
     * setOnSurePasswordDialogListener is called, both buttons do nothing.
     */
    public PrivacyTipsDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    public PrivacyTipsDialog(Context context,OnClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.mOnClickListener = listener;
        // Only this constructor blocks closing by tapping outside the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setOnSurePasswordDialogListener(OnClickListener listener){
        mOnClickListener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_protocol);

        tv_title = (TextView) findViewById(R.id.title);
        tv_messageContent = (TextView) findViewById(R.id.message_content);
        tv_messageExplain = (TextView) findViewById(R.id.message_explain);
        btn_dismiss = (Button) findViewById(R.id.btn_dismiss);
        btn_confirm= (Button) findViewById(R.id.btn_confirm);

        btn_dismiss.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        //协议字段格式化
        String contentString = context.getString(R.string.privacy_msg_content);
        // The body is privacy_msg_content followed by privacy_msg_pro. The span offsets below
        // count from the point where the two join and from the end, so editing either resource can
        // move the links.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(contentString);
        stringBuilder.append(context.getString(R.string.privacy_msg_pro));

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        String protoString = stringBuilder.toString();
        spannableBuilder.append(protoString);
        ClickableSpan clickableSpan01 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HelpActivity.class);
                // The type extra tells HelpActivity which page to show. This span asks for
                // SDKLIST.
                intent.putExtra("type", HelpActivity.SDKLIST);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips ClickableSpan's default link styling, so the
                // ForegroundColorSpans below supply the colour and there is no underline.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan02 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("type", HelpActivity.PRIVACY_AGREEMENT);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Example: with a 100-char content string and a 130-char total, this span covers chars 111
        // to 121 and the next covers 100 to 111, so the two ranges meet without overlapping.
        spannableBuilder.setSpan(clickableSpan01, contentString.length() + 11, protoString.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(clickableSpan02, contentString.length(), protoString.length() - 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColor01 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_007AFF));
        ForegroundColorSpan foregroundColor02 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_007AFF));

        // Each colour span uses the same range as its clickable span, so the colour marks exactly
        // what can be tapped.
        spannableBuilder.setSpan(foregroundColor01, contentString.length() + 11, protoString.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(foregroundColor02, contentString.length(), protoString.length() - 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_messageContent.setText(spannableBuilder);
        // ClickableSpans receive taps only when the TextView has LinkMovementMethod.
        tv_messageContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_dismiss) {
            // Dismissal sits inside the null check, so without a listener the button does not
            // close the dialog.
            if (mOnClickListener != null) {
                mOnClickListener.onDismissClick();
                dismiss();
            }
        }
        if (v.getId() == R.id.btn_confirm) {
            if (mOnClickListener != null) {
                mOnClickListener.onConfirmClick();
                dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so it cannot close the dialog. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnClickListener {
        void onConfirmClick();

        void onDismissClick();
    }
}
