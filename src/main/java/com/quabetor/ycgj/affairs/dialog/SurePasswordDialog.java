/*
 * Full-screen password prompt that hands both of its button clicks to a single external listener.
 * onCreate inflates the layout, caps the input at IntentSPConstant.PASSWORD_MAX characters, masks
 * the text and registers the dialog as the click handler. onClick forwards the clicked view, so
 * the listener tells the buttons apart by id and reads the public et_password. Neither button
 * dismisses the dialog here. The listener must be set before a tap, because onClick calls it
 * without a null check.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.url.IntentSPConstant;

public class SurePasswordDialog extends Dialog implements View.OnClickListener {

    public EditText et_password;
    private Button bt_sure, bt_dismiss;

    SurePasswordDialogListener listener;

    public interface SurePasswordDialogListener {
        public void onClick(View view);
    }

    public void setOnSurePasswordDialogListener(SurePasswordDialogListener listener) {
        this.listener = listener;
    }


    public SurePasswordDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sure_password);
        et_password = (EditText) findViewById(R.id.et_surePassword_SurePasswordDialog);
        bt_sure = (Button) findViewById(R.id.bt_sure_SurePasswordDialog);
        bt_dismiss = (Button) findViewById(R.id.bt_dismiss_SurePasswordDialog);

        //设置密码输入长度限制
        InputFilter[] filters = {new InputFilter.LengthFilter(IntentSPConstant.PASSWORD_MAX)};
        et_password.setFilters(filters);

        //更改text显示状态
        et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The final input type combines the text class with the password variation so characters
        // are masked, and it replaces the type set on the line above.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        initListener();
    }

    private void initListener() {
        bt_sure.setOnClickListener(SurePasswordDialog.this);
        bt_dismiss.setOnClickListener(SurePasswordDialog.this);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

}
