package com.quabetor.ycgj.component.imageframework.utils;

import android.content.Context;

import com.quabetor.ycgj.component.imageframework.concreteImplb.GlideRealize;

/**
 * 图片加载入口
 */
public class ImgManager {

    /** 用 Glide 加载 */
    public static GlideRealize glide(Context context) {
        return new GlideRealize(context);
    }
}
