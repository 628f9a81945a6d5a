package com.quabetor.ycgj.affairs.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放查看的大图控件（基于 uk.co.senab.photoview 的 PhotoView，支持 setOnPhotoTapListener）
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
