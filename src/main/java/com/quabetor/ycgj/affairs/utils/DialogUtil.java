/*
 * Shortcuts that build a LoginDialog and show it at once. The overloads differ only in whether
 * they pass a title, two extra strings and a click listener.
 */
package com.quabetor.ycgj.affairs.utils;

import android.content.Context;

import com.quabetor.ycgj.affairs.dialog.LoginDialog;

public class DialogUtil {
    public static void loginDialog(Context context){
        // Both callbacks are empty, so a button click runs none of the caller's code; the titled
        // overload below does the same.
        LoginDialog mExitDialog=new LoginDialog(context, new LoginDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
        mExitDialog.show();
    }
    public static void loginDialog(Context context,String title){
        LoginDialog mExitDialog=new LoginDialog(context, title,new LoginDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
        mExitDialog.show();
    }

    /**
     * The caller's listener is passed straight to LoginDialog, so its onLeftClick and onRightClick
     * are the only click handling added here.
     */
    public static void loginDialog(Context context, LoginDialog.OnClickListener onClickListener){
        LoginDialog mExitDialog=new LoginDialog(context,onClickListener);
        mExitDialog.show();
    }
    public static void loginDialog(Context context,String title, LoginDialog.OnClickListener onClickListener){
        LoginDialog mExitDialog=new LoginDialog(context, title,onClickListener);
        mExitDialog.show();
    }
    /**
     * leftTv and rightTv go to the four-string LoginDialog constructor together with title, while
     * the other overloads use the shorter constructors.
     */
    public static void loginDialog(final Context context, String title, String leftTv, String rightTv, LoginDialog.OnClickListener onClickListener){
        LoginDialog mExitDialog=new LoginDialog(context, title, leftTv, rightTv,onClickListener);
        mExitDialog.show();
    }

}
