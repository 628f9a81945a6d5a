package com.quabetor.ycgj.component.imageframework.interfacechild;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabetor.ycgj.component.imageframework.baseInterface.BaseImgInterface;

/**
 * Universal-Image-Loader 图片加载框架的接口
 */
public interface ImageLoaderInterface extends BaseImgInterface {

    /** 在 Application 中初始化 */
    void initAppLication(Context context);

    @Override
    ImageLoader init();
}
