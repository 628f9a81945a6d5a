/*
 * A spacer View whose measured height is the system status bar height on API 19 and newer, and
 * zero on older versions; onMeasure asks getStatusBar for that height.
 */
package com.quabetor.ycgj.affairs.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ViewIsShow extends View {

    public Context context;

    public ViewIsShow(Context context) {
        super(context);
        this.context = context;
    }

    public ViewIsShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewIsShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(Build.VERSION.SDK_INT >=19) {
            setMeasuredDimension(widthMeasureSpec, getStatusBar());
        }else{
            setMeasuredDimension(widthMeasureSpec, 0);
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name in the android package. If no such
     * identifier exists (id 0), it returns 0 instead of reading a size.
     */
    public int getStatusBar() {
        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier
                ("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }
}
