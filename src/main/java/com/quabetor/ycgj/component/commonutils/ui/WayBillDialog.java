/*
 * Shows a view supplied by the caller in a dialog styled with ActionDialogStyle and pinned to the
 * bottom-right of the window. The view is attached in onCreate, so it appears only when the dialog
 * is first shown.
 */
package com.quabetor.ycgj.component.commonutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.quabetor.ycgj.component.commonutils.R;

public class WayBillDialog extends Dialog {
    private Context context;
    private View view;

    public WayBillDialog(Context context, View view) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must not already have a parent, because Android refuses to add a view that is
        // attached elsewhere.
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that reaches the dialog's own onTouchEvent as handled, replacing
        // Dialog's default handling of such touches.
        return true;
    }
}
